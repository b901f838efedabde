/*
 * Wraps one PeerConnection to one remote id and acts as both its SdpObserver and its connection
 * observer. createOffer or createAnswer produces a description, onCreateSuccess installs it
 * locally, and onSetSuccess passes it to the handler for signaling. Remote ICE candidates that
 * arrive before the remote description are queued and flushed in setRemoteDescription. Remote
 * video goes through a ProxyVideoSink, so a renderer can be bound before or after the stream
 * arrives. A handler that also implements IPeerEvent turns on the peer-to-peer extras: receive
 * constraints, answers, local candidates and stream events.
 */
package com.pritedor.libwebrtc.engine.webrtc;

import android.content.Context;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.render.ProxyVideoSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.webrtc.AudioTrack;
import org.webrtc.CustomSurfaceViewRenderer;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.MediaStreamTrack;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoTrack;

/**
 * 与一个对端(id)之间的 PeerConnection：创建 offer/answer，设置本地/远端描述，添加 ICE 候选，
 * 通过 PeerEventHandler(或 IPeerEvent)报告连接状态
 */
public class Peer implements SdpObserver, PeerConnection.Observer {
    private static final String TAG = "Peer";
    /**
     * Every local track is added under this single stream id.
     */
    private static final String STREAM_ID = "ARDAMS";

    /**
     * 只关心信令与连接状态的事件(SFU 模式)
     */
    public interface PeerEventHandler {
        void onSendOffer(String id, SessionDescription description);

        void onConnected();

        void onDisconnected(String id);

        void onNetworkPoor();

        void onNetworkReconnect();
    }

    /**
     * 点对点模式：answer、ICE 候选需要经信令发给对端，并报告远端流
     */
    public interface IPeerEvent extends PeerEventHandler {
        void onSendAnswer(String id, SessionDescription description);

        void onSendIceCandidate(String id, IceCandidate candidate);

        void onRemoteStream(String id, MediaStream stream);

        void onRemoveStream(String id, MediaStream stream);
    }

    private final PeerConnection mPeerConnection;
    private final String mId;
    private final PeerEventHandler mHandler;
    // 远端描述设置之前收到的候选
    private final List<IceCandidate> mQueuedCandidates = new ArrayList<>();
    private final ProxyVideoSink mRemoteSink = new ProxyVideoSink();
    /**
     * onSetSuccess uses this flag to send the local description as an offer or as an answer, so
     * set it before createOffer or createAnswer.
     */
    private boolean mIsOffer = false;
    /**
     * Separates the first CONNECTED, which reports onConnected, from later ones after a drop,
     * which report onNetworkReconnect.
     */
    private boolean mWasConnected = false;
    /**
     * volatile because it is read in observer callbacks, which may run on a different thread than
     * close.
     */
    private volatile boolean mClosed = false;
    private AudioTrack mRemoteAudioTrack;
    private VideoTrack mRemoteVideoTrack;

    /**
     * 远端画面
     */
    public View renderer;

    public Peer(PeerConnectionFactory factory, PeerEventHandler handler) {
        // Uses no ICE servers and an empty id, which handler callbacks then receive.
        this(factory, new ArrayList<>(), "", handler);
    }

    public Peer(PeerConnectionFactory factory, List<PeerConnection.IceServer> iceServers, String id, PeerEventHandler handler) {
        mId = id;
        mHandler = handler;
        // Registers this object as the connection's observer.
        mPeerConnection = factory.createPeerConnection(iceServers, this);
    }

    public PeerConnection Connection() {
        return mPeerConnection;
    }

    public void setOffer(boolean isOffer) {
        mIsOffer = isOffer;
    }

    public void addTrack(MediaStreamTrack track) {
        if (track == null) {
            return;
        }
        // Null tracks are ignored. Each track joins the single STREAM_ID stream.
        mPeerConnection.addTrack(track, Collections.singletonList(STREAM_ID));
    }

    /**
     * 点对点通话接收对端发来的音视频；SFU 模式由各自添加的 transceiver 决定收发方向
     */
    private MediaConstraints offerConstraints() {
        MediaConstraints constraints = new MediaConstraints();
        // A plain PeerEventHandler gets empty constraints. Only IPeerEvent handlers ask to receive
        // audio and video.
        if (mHandler instanceof IPeerEvent) {
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
            constraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        }
        return constraints;
    }

    public void createOffer() {
        mPeerConnection.createOffer(this, offerConstraints());
    }

    public void createAnswer() {
        // Answers use the same constraints as offers.
        mPeerConnection.createAnswer(this, offerConstraints());
    }

    /**
     * Flushes the queued candidates in arrival order. This method and addRemoteIceCandidate share
     * the object's lock, so the queue cannot change during the flush.
     */
    public synchronized void setRemoteDescription(SessionDescription description) {
        mPeerConnection.setRemoteDescription(this, description);
        for (IceCandidate candidate : mQueuedCandidates) {
            mPeerConnection.addIceCandidate(candidate);
        }
        mQueuedCandidates.clear();
    }

    public synchronized void addRemoteIceCandidate(IceCandidate candidate) {
        // No remote description yet, so the candidate waits in the queue for setRemoteDescription.
        if (mPeerConnection.getRemoteDescription() == null) {
            mQueuedCandidates.add(candidate);
            return;
        }
        mPeerConnection.addIceCandidate(candidate);
    }

    public boolean hasSetRemoteDescription() {
        return mPeerConnection.getRemoteDescription() != null;
    }

    public PeerConnection.IceConnectionState state() {
        return mPeerConnection.iceConnectionState();
    }

    /**
     * 连接已建立且未关闭
     */
    public boolean onCall() {
        PeerConnection.IceConnectionState state = state();
        // Example: ICE is CONNECTED but close() has run, so this returns false.
        return !mClosed && (state == PeerConnection.IceConnectionState.CONNECTED || state == PeerConnection.IceConnectionState.COMPLETED);
    }

    public AudioTrack getRemoteAudioTrack() {
        return mRemoteAudioTrack;
    }

    public VideoTrack getRemoteVideoTrack() {
        return mRemoteVideoTrack;
    }

    public void createRender(EglBase eglBase, Context context, boolean isOverlay) {
        bindRenderer(new CustomSurfaceViewRenderer(context), eglBase, isOverlay);
    }

    /**
     * The view renders with the caller's EGL context. Setting the proxy target first means an
     * existing remote track delivers frames right away, and onAddStream attaches the sink for
     * tracks that arrive later.
     */
    public void bindRenderer(CustomSurfaceViewRenderer view, EglBase eglBase, boolean isOverlay) {
        view.init(eglBase.getEglBaseContext(), null);
        view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        view.setMirror(false);
        view.setZOrderMediaOverlay(isOverlay);
        mRemoteSink.setTarget(view);
        if (mRemoteVideoTrack != null) {
            mRemoteVideoTrack.addSink(mRemoteSink);
        }
        renderer = view;
    }

    public void close() {
        // Setting this first stops onSetSuccess from sending descriptions. The sink is detached
        // before the view is released, so no frame reaches a released renderer.
        mClosed = true;
        mRemoteSink.setTarget(null);
        if (renderer instanceof CustomSurfaceViewRenderer) {
            ((CustomSurfaceViewRenderer) renderer).release();
        }
        renderer = null;
        // After dispose the connection cannot be used, so the Peer cannot be reused.
        mPeerConnection.dispose();
    }

    // ---------------- SdpObserver ----------------

    @Override
    public void onCreateSuccess(SessionDescription description) {
        // Every created offer or answer becomes the local description, and onSetSuccess fires
        // again once it is applied.
        mPeerConnection.setLocalDescription(this, description);
    }

    /**
     * 本地描述设置成功后经信令发出；远端描述设置成功不需要处理
     */
    @Override
    public void onSetSuccess() {
        // onSetSuccess fires for local and remote sets alike. Offerer: the local offer is set
        // while remote is null, so onSendOffer; after the answer is set, remote is non-null and
        // nothing is sent. Answerer: the remote offer is set while local is null, so it returns;
        // then the local answer is set with remote present, so onSendAnswer.
        SessionDescription local = mPeerConnection.getLocalDescription();
        if (local == null || mClosed) {
            return;
        }
        if (mIsOffer) {
            if (mPeerConnection.getRemoteDescription() == null) {
                mHandler.onSendOffer(mId, local);
            }
        } else if (mPeerConnection.getRemoteDescription() != null && mHandler instanceof IPeerEvent) {
            ((IPeerEvent) mHandler).onSendAnswer(mId, local);
        }
    }

    @Override
    public void onCreateFailure(String error) {
        LogUtils.e(TAG, "create sdp failed: " + error);
    }

    @Override
    public void onSetFailure(String error) {
        LogUtils.e(TAG, "set sdp failed: " + error);
    }

    // ---------------- PeerConnection.Observer ----------------

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        LogUtils.i(TAG, "ice state: " + state);
        // Only CONNECTED, DISCONNECTED and FAILED reach the handler. COMPLETED, CHECKING, CLOSED
        // and the rest are only logged.
        switch (state) {
            case CONNECTED:
                if (mWasConnected) {
                    mHandler.onNetworkReconnect();
                } else {
                    mWasConnected = true;
                    mHandler.onConnected();
                }
                break;
            case DISCONNECTED:
                mHandler.onNetworkPoor();
                break;
            case FAILED:
                mHandler.onDisconnected(mId);
                break;
            default:
                break;
        }
    }

    @Override
    public void onIceCandidate(IceCandidate candidate) {
        // Only peer-to-peer handlers receive local candidates. For a plain handler they are
        // dropped here.
        if (mHandler instanceof IPeerEvent) {
            ((IPeerEvent) mHandler).onSendIceCandidate(mId, candidate);
        }
    }

    @Override
    public void onAddStream(MediaStream stream) {
        // Keeps only the first audio track and the first video track. Attaching the proxy sink
        // lets a renderer bound before or after this receive frames.
        if (!stream.audioTracks.isEmpty()) {
            mRemoteAudioTrack = stream.audioTracks.get(0);
        }
        if (!stream.videoTracks.isEmpty()) {
            mRemoteVideoTrack = stream.videoTracks.get(0);
            mRemoteVideoTrack.addSink(mRemoteSink);
        }
        if (mHandler instanceof IPeerEvent) {
            ((IPeerEvent) mHandler).onRemoteStream(mId, stream);
        }
    }

    @Override
    public void onRemoveStream(MediaStream stream) {
        // Clears both tracks whichever stream was removed.
        mRemoteAudioTrack = null;
        mRemoteVideoTrack = null;
        if (mHandler instanceof IPeerEvent) {
            ((IPeerEvent) mHandler).onRemoveStream(mId, stream);
        }
    }
}
