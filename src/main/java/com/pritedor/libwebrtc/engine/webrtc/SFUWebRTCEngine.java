/*
 * Runs a call through an SFU forwarding server: one send-only peer publishes the local tracks, and
 * one receive-only peer plays the other user's stream. Each peer makes its own offer, and its
 * handler passes the SDP to doPublish or doPlay. Those send it through SFUHelper on the UI thread
 * and set the reply text as the peer's remote answer. Both peer fields are guarded by lock, which
 * callIn, callOut and the answer callbacks share. Connect and disconnect events go to the base
 * class, and network-quality events go to mConnectStateListener.
 */
package com.pritedor.libwebrtc.engine.webrtc;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.CallMode;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.http.SFUHelper;
import com.blankj.utilcode.util.ThreadUtils;

import java.util.ArrayList;

import org.webrtc.AudioTrack;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.RtpTransceiver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

// 基于SFU转发模式的WebRTCEngine实现
public class SFUWebRTCEngine extends WebRTCEngine {
    /**
     * Set once by callOut and cleared by release; null means no publish is in progress, which
     * callOut's guard and the publish answer callback both test.
     */
    private Peer mPublishPeer;
    /**
     * Set once by callIn and cleared by release; the play answer callback drops its reply when
     * this is null.
     */
    private Peer mPlayPeer;

    @Override
    public Peer RecordPeer() {
        return mPlayPeer;
    }

    @Override
    public Peer RemotePeer() {
        return mPlayPeer;
    }

    @Override
    public void callIn(final PeerConnection.IceServer iceServer) {
        // The existence check and the assignment run under one lock, so two concurrent calls
        // cannot create two subscribing peers.
        synchronized (lock) {
            if (mPlayPeer != null) {
                LogUtils.e("the peer has been exist!");
                return;
            }

            // 添加订阅者
            mPlayPeer = new Peer(mPeerConnFactory, new Peer.PeerEventHandler() {
                @Override
                public void onSendOffer(String id, SessionDescription offerSdp) {
                    // This offer comes from the createOffer call below; its SDP text goes to the
                    // SFU, and the reply becomes this peer's answer.
                    doPlay(offerSdp.description);
                }

                @Override
                public void onConnected() {
                    mConnectStateListener.onPlaySuccess();
                    SFUWebRTCEngine.super.onConnected();
                }

                @Override
                public void onDisconnected(String id) {
                    SFUWebRTCEngine.super.onDisconnected("");
                }

                @Override
                public void onNetworkPoor() {
                    mConnectStateListener.onNetworkPoor();
                }

                @Override
                public void onNetworkReconnect() {
                    mConnectStateListener.onNetworkReconnect();
                }
            });

            mPeerList.add(mPlayPeer);

            PeerConnection connection = mPlayPeer.Connection();
            // Audio is always received, while video is received only when the mode is not VOICE.
            // The transceivers are added before createOffer so that the offer describes them.
            connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO,
                    new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));

            if (CallMode.VOICE != mMode) {
                connection.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO,
                        new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.RECV_ONLY));
            }

            mPlayPeer.setOffer(true);
            mPlayPeer.createOffer();
        }
    }

    @Override
    public void callOut(PeerConnection.IceServer iceServer) {
        synchronized (lock) {
            if (mPublishPeer != null) {
                LogUtils.e("the peer has been exist!");
                return;
            }
            ArrayList<PeerConnection.IceServer> ice_servers = new ArrayList<>(2);

            // 添加发布者
            mPublishPeer = new Peer(mPeerConnFactory, ice_servers, "", new Peer.PeerEventHandler() {
                @Override
                public void onSendOffer(String id, SessionDescription offerSdp) {
                    doPublish(offerSdp.description);
                }

                @Override
                public void onConnected() {
                    // 发布成功
                    mConnectStateListener.onPublishSuccess();
                    SFUWebRTCEngine.super.onConnected();
                }

                @Override
                public void onDisconnected(String id) {
                    SFUWebRTCEngine.super.onDisconnected(id);
                }

                @Override
                public void onNetworkPoor() {
                    mConnectStateListener.onNetworkPoor();
                }

                @Override
                public void onNetworkReconnect() {
                    mConnectStateListener.onNetworkReconnect();
                }
            });

            mPeerList.add(mPublishPeer);

            PeerConnection connection = mPublishPeer.Connection();

            // One SEND_ONLY init serves both tracks. A null track is skipped, so with no local
            // tracks no transceiver is added.
            RtpTransceiver.RtpTransceiverInit init = new RtpTransceiver.RtpTransceiverInit(RtpTransceiver.RtpTransceiverDirection.SEND_ONLY);

            if (mLocalAudioTrack != null) {
                connection.addTransceiver(mLocalAudioTrack, init);
            }

            if (mLocalVideoTrack != null) {
                connection.addTransceiver(mLocalVideoTrack, init);
            }

            mPublishPeer.setOffer(true);
            mPublishPeer.createOffer();
        }
    }

    @Override
    public void release() {
        // The base release runs first; clearing the fields afterwards lets later callIn or callOut
        // calls pass their null guards and build new peers.
        super.release();
        mPublishPeer = null;
        mPlayPeer = null;
    }

    // 推流
    private void doPublish(String description) {
        // For example, RoomId "r1" and own id "u7" give the channel "r1_u7".
        String channelId = VoipEvent.getInstance().RoomId() + "_" + VoipEvent.getInstance().id();
        // The request is started on the UI thread, and its callback is not under lock, so
        // onSuccess takes lock itself.
        ThreadUtils.runOnUiThread(
                () -> SFUHelper.publish(channelId, description, new SFUHelper.OnRtcSFUResponseCallback() {
                    @Override
                    public void onFailure() {
                        SFUWebRTCEngine.this.onDisconnected("");
                    }

                    @Override
                    public void onSuccess(String result) {
                        synchronized (lock) {
                            // release may clear the peer while the request is in flight; a late
                            // answer is then dropped rather than applied to a null peer.
                            if (mPublishPeer == null) {
                                return;
                            }
                            SessionDescription answerSdp = new SessionDescription(SessionDescription.Type.ANSWER, result);
                            mPublishPeer.setRemoteDescription(answerSdp);

                            // The invite goes out only after the publish answer has been set, and
                            // only on the calling side.
                            if (mCallOut) {
                                // 主动呼叫时发送邀请
                                mVoip.sendInvite("", mMode);
                            }
                        }
                    }
                }));
    }

    // 播放流
    private void doPlay(String description) {
        // Picks the other party: if own id equals To, From is used, otherwise To. Example: own
        // "u7", From "u3", To "u7" give user "u3" and channel "r1_u3", the same form doPublish
        // builds on that user's side.
        String user = VoipEvent.getInstance().id().equals(VoipEvent.getInstance().To()) ? VoipEvent.getInstance().from() : VoipEvent.getInstance().To();
        String channelId = VoipEvent.getInstance().RoomId() + "_" + user;
        ThreadUtils.runOnUiThread(
                () -> SFUHelper.play(channelId, description, new SFUHelper.OnRtcSFUResponseCallback() {
                    @Override
                    public void onFailure() {
                        // A failed play request is handled the same way as a failed publish: the
                        // engine's onDisconnected runs with an empty id.
                        SFUWebRTCEngine.this.onDisconnected("");
                    }

                    @Override
                    public void onSuccess(String result) {
                        synchronized (lock) {
                            if (mPlayPeer == null) {
                                return;
                            }
                            SessionDescription answerSdp = new SessionDescription(SessionDescription.Type.ANSWER, result);
                            mPlayPeer.setRemoteDescription(answerSdp);
                        }
                    }
                }));
    }

    /**
     * No action here; poor-network reports still reach mConnectStateListener through each peer's
     * own handler.
     */
    @Override
    public void onNetworkPoor() {
        // 网络拥塞，SFU模式无需处理
    }

    @Override
    public void onNetworkReconnect() {
        // 网络重连，SFU模式不做处理
    }
}
