/*
 * Runs a one-to-one call over a single Peer held in mPeer and also added to the inherited
 * mPeerList. The calling side builds the peer in callOut and creates an offer; the answering side
 * builds it in receiveOffer, applies the remote offer and creates an answer. ICE candidates that
 * arrive while no peer exists are queued in candidateList and flushed into the peer by
 * receiveOffer or receiveAnswer. Peer work runs under the inherited mReentrantLock and is skipped
 * once mExit is set.
 */
package com.pritedor.libwebrtc.engine.webrtc;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.VoipEvent;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.IceCandidate;
import org.webrtc.PeerConnection;
import org.webrtc.SessionDescription;

public class P2PWebRTCEngine extends WebRTCEngine {

    /**
     * 持有单个连接的 Peer
     */
    private Peer mPeer;

    /**
     * 连接之前缓存的 ice 候选集
     */
    private final List<IceCandidate> candidateList = new ArrayList<>();

    // 创建针对单人 Peer
    private void createPeer(PeerConnection.IceServer iceServer) {
        // With a null iceServer the Peer is built with an empty server list.
        List<PeerConnection.IceServer> iceServers = new ArrayList<>(2);
        if (iceServer != null) {
            iceServers.add(iceServer);
        }
        mPeer = new Peer(mPeerConnFactory, iceServers, "", this);
        mPeerList.add(mPeer);
        // 添加本地音视频轨道到 Peer
        if (mAddAudio) {
            // Tracks are added before createOffer or createAnswer runs, so they are included in
            // the generated SDP.
            mPeer.addTrack(mLocalAudioTrack);
        }
        if (mAddVideo) {
            mPeer.addTrack(mLocalVideoTrack);
        }
    }

    @Override
    public Peer RecordPeer() {
        // Both accessors return the same single peer.
        return mPeer;
    }

    @Override
    public Peer RemotePeer() {
        return mPeer;
    }

    @Override
    public void onNetworkPoor() {

    }

    @Override
    public void onNetworkReconnect() {

    }

    @Override
    public void callIn(PeerConnection.IceServer iceServer) {
        // Only logs; the answering side's peer is created later in receiveOffer.
        LogUtils.i("dds_test", "callIn peer: " + mPeer + " exist: " + mExit.get());
    }

    @Override
    public void callOut(PeerConnection.IceServer iceServer) {
        // A second callOut while a peer exists is ignored.
        if (mPeer != null) {
            LogUtils.e("the peer has been exist!");
            return;
        }

        try {
            mReentrantLock.lock();
            if (!mExit.get()) {
                createPeer(iceServer);
                // 创建 offer
                mPeer.setOffer(true);
                // The peer is marked as the offering side before the offer is created.
                mPeer.createOffer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void receiveAnswer(String id, String sessionDescription) {
        LogUtils.i("dds_test", "receiveAnswer--" + id);
        // An answer with no peer is dropped, not queued.
        if (mPeer == null) {
            LogUtils.e("Peer 不存在");
            return;
        }
        try {
            mReentrantLock.lock();
            if (!mExit.get()) {
                // 连接前备存的 candidate
                for (IceCandidate candidate : candidateList) {
                    // Candidates queued while mPeer was null are applied first, then the list is
                    // cleared so none is added twice.
                    mPeer.addRemoteIceCandidate(candidate);
                }
                candidateList.clear();
                SessionDescription sd = new SessionDescription(SessionDescription.Type.ANSWER, sessionDescription);
                mPeer.setRemoteDescription(sd);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void receiveIceCandidate(String id, String sdpMid, int sdpMLineIndex, String candidate) {
        LogUtils.i("receiveIceCandidate " + (mPeer != null) + "exist: " + mExit.get());
        if (candidate.contains("127.0.0.1") || candidate.contains("::1")) {
            LogUtils.i("Filter loopback candidate");
            return;
        }
        try {
            mReentrantLock.lock();
            IceCandidate iceCandidate = new IceCandidate(sdpMid, sdpMLineIndex, candidate);
            // When no peer exists yet, for example on the answering side before the offer arrives,
            // the candidate is queued.
            if (mPeer != null) {
                mPeer.addRemoteIceCandidate(iceCandidate);
            } else {
                candidateList.add(iceCandidate);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void receiveOffer(String id, String sessionDescription) {
        LogUtils.i("dds_test", "receiveOffer peer: " + mPeer + " exist: " + mExit.get());

        // 排除已经连接的 Peer
        if (mPeer != null) {
            LogUtils.e("Peer 存在");
            return;
        }

        try {
            mReentrantLock.lock();
            if (!mExit.get()) {
                // The ICE server comes from the VoipEvent singleton, while callOut receives it as
                // an argument.
                createPeer(VoipEvent.getInstance().getIceServer());
                // 连接前备存的 candidate
                for (IceCandidate candidate : candidateList) {
                    mPeer.addRemoteIceCandidate(candidate);
                }
                candidateList.clear();

                SessionDescription sd = new SessionDescription(SessionDescription.Type.OFFER, sessionDescription);
                // The remote offer must be set before createAnswer, because the answer is
                // generated against it.
                mPeer.setOffer(false);
                mPeer.setRemoteDescription(sd);
                mPeer.createAnswer();
            }
        } catch (Exception exception) {
            exception.printStackTrace();

        } finally {
            mReentrantLock.unlock();
        }
    }

    @Override
    public void release() {
        // Clearing mPeer lets a later callOut or receiveOffer build a fresh peer, since both
        // return early while it is set.
        super.release();
        candidateList.clear();
        mPeer = null;
    }
}
