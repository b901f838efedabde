/*
 * Runs a WebRTC call engine. It owns the peer connection factory and the local audio and video
 * stream. It also hooks the audio device so captured and played audio pass through noise
 * suppression, and in half-duplex mode through voice-activity gating. getInstance picks a P2P or
 * SFU subclass from the static mode, and that subclass supplies RecordPeer and RemotePeer. init
 * must run first: it builds the EGL context, then the factory, then the local stream. After
 * onConnected, the recording peer's encoded video goes through onVideoPacket into a queue that
 * doMuxerVideo drains on a pooled thread, while its played audio reaches an AAC encoder, and both
 * feed the shared MP4Recorder. release sets mExit, which ends those loops, then tears everything
 * down.
 */
package com.pritedor.libwebrtc.engine.webrtc;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.konovalov.vad.silero.Vad;
import com.konovalov.vad.silero.VadSilero;
import com.konovalov.vad.silero.config.FrameSize;
import com.konovalov.vad.silero.config.Mode;
import com.konovalov.vad.silero.config.SampleRate;
import com.pritedor.libwebrtc.AudioMode;
import com.pritedor.libwebrtc.CallMode;
import com.pritedor.libwebrtc.EnumType;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.WebRTCMode;
import com.pritedor.libwebrtc.audio.AudioSwitchManager;
import com.pritedor.libwebrtc.av.AACEncoder;
import com.pritedor.libwebrtc.av.AVPacket;
import com.pritedor.libwebrtc.av.MP4Recorder;
import com.pritedor.libwebrtc.av.OnOpenCameraEventHandler;
import com.pritedor.libwebrtc.engine.CodecFactory;
import com.pritedor.libwebrtc.engine.IEngine;
import com.pritedor.libwebrtc.render.ProxyVideoSink;
import com.blankj.utilcode.util.ThreadUtils;
import com.pritedor.webrtc.NoiseSuppressorUtils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.CustomAndroidVideoDecoder;
import org.webrtc.CustomCamera1Enumerator;
import org.webrtc.CustomCamera2Enumerator;
import org.webrtc.CustomCameraEnumerator;
import org.webrtc.CustomCameraVideoCapturer;
import org.webrtc.CustomSurfaceTextureHelper;
import org.webrtc.CustomSurfaceViewRenderer;
import org.webrtc.CustomVideoCapturer;
import org.webrtc.EglBase;
import org.webrtc.EncodedImage;
import org.webrtc.IceCandidate;
import org.webrtc.Logging;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.RendererCommon;
import org.webrtc.SessionDescription;
import org.webrtc.VideoDecoderFactory;
import org.webrtc.VideoEncoderFactory;
import org.webrtc.VideoEncoderSupportedCallback;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;
import org.webrtc.audio.AudioDeviceModule;
import org.webrtc.audio.JavaAudioDeviceModule;
import org.webrtc.audio.WebRtcAudioRecord;
import org.webrtc.audio.WebRtcAudioTrack;
import org.webrtc.audio.WebRtcAudioTrackUtils;
import org.webrtc.m0;

/**
 * One object serves as the peer event sink, the audio samples callback used for recording and the
 * decoder's encoded-packet sink, so signalling, remote audio and remote video all arrive here.
 */
public abstract class WebRTCEngine implements IEngine, Peer.IPeerEvent, JavaAudioDeviceModule.SamplesReadyCallback, CustomAndroidVideoDecoder.OnVideoPacketSink {
    public static final String VIDEO_CODEC_H264 = "H264";

    private static final String AUDIO_TRACK_ID = "ARDAMSa0";
    /**
     * One frame is 320 bytes, which is 160 16-bit samples. The audio callbacks below treat each
     * call as one 160-byte (80 * 2) chunk, so two chunks make a frame.
     */
    private static final int AUDIO_FRAME_SIZE = 320;
    private static final String VIDEO_TRACK_ID = "ARDAMSv0";

    private static final String TAG = "WebRTCEngine";

    /**
     * Capture size and frame rate passed to startCapture in createLocalStream.
     */
    private static final int VIDEO_RESOLUTION_WIDTH = 640;
    private static final int VIDEO_RESOLUTION_HEIGHT = 480;
    private static final int FPS = 20;

    private CustomVideoCapturer captureAndroid;
    private AudioSource audioSource;
    private VideoSource customVideoSource;
    private CustomSurfaceTextureHelper customSurfaceTextureHelper;

    /**
     * 本地视频流
     */
    private MediaStream _localStream;
    /**
     * 本地预览视频控件
     */
    private CustomSurfaceViewRenderer localRenderer;

    /**
     * 音频管理器
     */
    private AudioManager audioManager;

    /**
     * Shared monitor for singleton creation, the mode setters, every write of mExit, mute
     * operations and lazy AAC encoder creation.
     */
    public static final Object lock = new Object();

    /**
     * Created lazily by getInstance, and cleared only by reset, not by release.
     */
    private static WebRTCEngine instance = null;
    public OnConnectStateListener mConnectStateListener;

    /**
     * Set by the first setMode call and cleared by reset; getInstance reads it to choose the
     * subclass.
     */
    private static WebRTCMode rtcMode;

    /**
     * Read by createAudioConstraints and by the record and playback callbacks, which run on audio
     * threads.
     */
    private static AudioMode audioMode;


    /**
     * 是否正在切换摄像头
     */
    private boolean isSwitch = false;

    private Context mContext;
    /**
     * webrtc上下文
     */
    public EglBase mRootEglBase;
    /**
     * 模式
     */
    public int mMode = CallMode.NORMAL;
    /**
     * 是否主呼
     */
    public boolean mCallOut = false;
    /**
     * 是否添加音频
     */
    public boolean mAddAudio = false;
    /**
     * 是否添加视频
     */
    public boolean mAddVideo = false;
    /**
     * 自定义回调事件
     */
    public VoipEvent mVoip;
    /**
     * 本地音频
     */
    public AudioTrack mLocalAudioTrack;
    /**
     * 本地视频
     */
    public VideoTrack mLocalVideoTrack;
    /**
     * 是否退出
     */
    public AtomicBoolean mExit = new AtomicBoolean(false);
    /**
     * A null recorder means nothing is recorded; onConnected skips all recording setup, and
     * release nulls it after stopping it.
     */
    private MP4Recorder mMp4Recorder = null;
    public CodecFactory mCodecFactory;
    /**
     * Rotation of the video track currently configured in the recorder. init resets it to -1, and
     * doMuxerVideo updates it each time it starts a new track.
     */
    private int mRotation = -1;
    private OnOpenCameraEventHandler mOpenCameraEventHandler = null;
    /**
     * Collects captured bytes across callbacks until a full 320-byte frame can be handed to
     * VoipEvent; mAudioPacketSize counts the bytes filled so far.
     */
    private final byte[] mAudioSamplesData = new byte[AUDIO_FRAME_SIZE];
    private int mAudioPacketSize = 0;

    /**
     * 工厂
     */
    public PeerConnectionFactory mPeerConnFactory;

    /**
     * Kept so that the playback callback can mute the speaker, and so that onConnected and release
     * can attach or detach the output callback on it as a JavaAudioDeviceModule.
     */
    private AudioDeviceModule mAudioDeviceModule;


    /**
     * 点对点
     */
    public List<Peer> mPeerList = new ArrayList<>();

    /**
     * Chooses between voice detection on 512-byte frames of 256 samples and detection on each
     * 160-byte chunk directly.
     */
    private boolean mEnableSilero = true;
    /**
     * When true, createConnectionFactory opens raw PCM dump files under DCIM and OnPlayBefore
     * appends each playback chunk to one of them.
     */
    private boolean mEnableRecordAudio = false;

    /**
     * tryClose takes this lock only with tryLock, so a close attempt never blocks.
     */
    public final ReentrantLock mReentrantLock = new ReentrantLock();
    private final Object mSpeechLock = new Object();
    /**
     * Written by the playback callback under mSpeechLock and read without the lock by the capture
     * and play-intercept callbacks; volatile makes the latest value visible across the audio
     * threads.
     */
    private volatile boolean mHasSpeechInPlayData = false;
    private volatile boolean mHasSpeechInRecordData = false;
    /**
     * Cleared the first time any playback frame is detected as speech, and never set back in this
     * class.
     */
    private volatile boolean mNotNeverRecvSpeechAudio = true;

    /**
     * Peer whose remote audio and video are recorded; onConnected and doMuxerVideo query it for
     * its remote tracks.
     */
    public abstract Peer RecordPeer();

    /**
     * Peer whose renderer setupRemoteVideo creates or binds and returns.
     */
    public abstract Peer RemotePeer();

    /**
     * 初始化音频配置
     *
     * @return
     */
    private MediaConstraints createAudioConstraints() {
        // Turns off every listed processing flag except echo cancellation, which stays on unless
        // the engine is in half-duplex mode. createLocalStream uses the result for the audio
        // source.
        MediaConstraints constraints = new MediaConstraints();
        // 降噪
        constraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googNoiseSuppression2", "false"));

        // Echo cancellation, disabled in half duplex mode.
        constraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation", AudioMode.AUDIO_MODE_HALF_DUPLEX != WebRTCEngine.audioMode ? "true" : "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googEchoCancellation2", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googDAEchoCancellation", "false"));

        // Auto Gain Control
        constraints.optional.add(new MediaConstraints.KeyValuePair("googAutoGainControl", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googAutoGainControl2", "false"));
        constraints.optional.add(new MediaConstraints.KeyValuePair("googCpuOveruseDetection", "false"));

        return constraints;
    }

    /**
     * Passed to every capturer created here. Only onDoOpen and onDone are forwarded to the handler
     * given to init, and only when one was given; all other camera events are ignored.
     */
    private final CustomCameraVideoCapturer.CameraEventsHandler mCameraEventHandler = new CustomCameraVideoCapturer.CameraEventsHandler() {
        @Override
        public void onCameraError(String s) {
        }

        @Override
        public void onCameraDisconnected() {
        }

        @Override
        public void onDoOpen() {
            if (mOpenCameraEventHandler != null) {
                mOpenCameraEventHandler.onDoOpen();
            }
        }

        @Override
        public void onCameraOpening(String s) {
        }

        @Override
        public void onFirstFrameAvailable() {
        }

        @Override
        public void onCameraClosed() {
        }

        @Override
        public void onCameraFreezed(String s) {
        }

        @Override
        public void onDone(boolean success) {
            if (mOpenCameraEventHandler != null) {
                mOpenCameraEventHandler.onDone(success);
            }
        }
    };

    /**
     * Makes two passes over the device names: front-facing cameras first, then the rest. It
     * returns the first capturer that is created successfully, and null when there are no devices
     * or every creation fails.
     */
    private CustomVideoCapturer createCameraCapture(CustomCameraEnumerator enumerator) {

        final String[] deviceNames = enumerator.getDeviceNames();

        // First, try to find front facing camera
        for (String deviceName : deviceNames) {
            if (enumerator.isFrontFacing(deviceName)) {
                final CustomCameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, mCameraEventHandler);
                if (null != videoCapturer) {
                    return videoCapturer;
                }
            }
        }

        // Front facing camera not found, try something else
        for (String deviceName : deviceNames) {
            if (!enumerator.isFrontFacing(deviceName)) {
                final CustomCameraVideoCapturer videoCapturer = enumerator.createCapturer(deviceName, mCameraEventHandler);
                if (null != videoCapturer) {
                    return videoCapturer;
                }
            }
        }
        return null;
    }

    /**
     * Uses the Camera2 enumerator when the device supports it, otherwise the Camera1 enumerator.
     */
    private CustomVideoCapturer createVideoCapture() {
        CustomVideoCapturer videoCapturer;
        if (CustomCamera2Enumerator.isSupported(mContext)) {
            videoCapturer = createCameraCapture(new CustomCamera2Enumerator(mContext));
        } else {
            videoCapturer = createCameraCapture(new CustomCamera1Enumerator(true));
        }
        return videoCapturer;
    }


    /**
     * Created on the first batch of recorded remote audio, and stopped and nulled by release.
     */
    private AACEncoder mAACEncoder = null;
    private static final int PLAY_SPEECH_DURATION = 150;
    /**
     * Concurrent because onVideoPacket adds from the decoder's thread while doMuxerVideo polls
     * from a pooled background thread.
     */
    private final Queue<AVPacket> mVideoPacketQueue = new ConcurrentLinkedQueue<>();


    private short[] mRecordData;
    private short[] mPlayData;
    private short[] mSampleAudioFloatData;
    private short[] mNsProcessedData;

    private int mPlayDataBytesLength;
    private int mRecordDataBytesLength;
    private byte[] mPlayDataBytes;
    private byte[] mRecordDataBytes;
    private byte[] mSilenceData;
    private VadSilero mPlayVAD;
    private VadSilero mRecordVAD;
    private int mRecordLength;
    /**
     * A value of -1 means no suppressor exists, and the record and playback callbacks then pass
     * audio through untouched.
     */
    private long mAncPlayHandle = -1;
    private long mAncRecordHandle = -1;
    /**
     * 160 zero bytes. They are written as silence for a chunk while no suppressed output is ready
     * yet.
     */
    private byte[] mEmptyBytes;

    /**
     * Runs until mExit is set, sleeping 50 ms whenever the queue is empty. Packets go to the
     * recorder in queue order, and the video track is (re)configured from the SPS and PPS found in
     * key frames.
     */
    private void doMuxerVideo() {
        while (!mExit.get()) {
            if (mVideoPacketQueue.isEmpty()) {
                try {
                    Thread.sleep(50L);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
                continue;
            }

            // If the recording peer has remote audio but the recorder has no audio track yet, the
            // packet stays queued, so video is not written until the AAC track has been added.
            if (null != RecordPeer().getRemoteAudioTrack() && !mMp4Recorder.ExistAudio()) {
                continue;
            }

            final AVPacket packet = mVideoPacketQueue.poll();
            int startIndex = 0;

            // A rotation change, including the first packet after init when mRotation is -1, needs
            // a new track. Only a key frame carries the parameter sets for it, so other frames are
            // dropped until one arrives.
            if (mRotation != packet.rotation) {
                if (!packet.key) {
                    continue;
                }

                // 查找IDR帧起始码
                startIndex = 4;
                for (; startIndex < packet.data.length; ++startIndex) {
                    if (packet.data[startIndex - 4] == 0x00 && packet.data[startIndex - 3] == 0x00 && packet.data[startIndex - 2] == 0x00 && packet.data[startIndex - 1] == 0x01 && packet.data[startIndex] == 0x65) {
                        break;
                    }
                }
                // No IDR header was found, so startIndex returns to 0 and the packet is skipped. A
                // match always gives at least 4, so 0 means only "not found".
                if (startIndex >= packet.data.length) {
                    startIndex = 0;
                }

                if (startIndex == 0) {
                    continue;
                }

                // 第二个起始码之前为SPS，其后到IDR帧之前为PPS
                int index = 3, count = 0, startCodeIndex = 0;
                for (; index < startIndex; ++index) {
                    if (packet.data[index - 3] == 0x00 && packet.data[index - 2] == 0x00 && packet.data[index - 1] == 0x00 && packet.data[index] == 0x01) {
                        if (++count == 2) {
                            startCodeIndex = index - 3;
                            break;
                        }
                    }
                }

                // If fewer than two start codes come before the IDR, startCodeIndex stays 0.
                // spsData is then empty and ppsData spans everything before the IDR header.
                final byte[] spsData = new byte[startCodeIndex];
                final byte[] ppsData = new byte[startIndex - startCodeIndex];

                System.arraycopy(packet.data, 0, spsData, 0, spsData.length);
                System.arraycopy(packet.data, spsData.length, ppsData, 0, ppsData.length);

                // csd-0 and csd-1 are the MediaFormat keys that hold the AVC SPS and PPS.
                final MediaFormat format = MediaFormat.createVideoFormat("video/avc", packet.width, packet.height);
                format.setByteBuffer("csd-0", ByteBuffer.wrap(spsData));
                format.setByteBuffer("csd-1", ByteBuffer.wrap(ppsData));

                // A running recording is stopped first, so that the new track with its new
                // rotation starts a fresh recording.
                if (mMp4Recorder.hasStarted()) {
                    mMp4Recorder.stopRecord();
                }

                mMp4Recorder.addTrack(format);

                mMp4Recorder.setRotation(packet.rotation);
                mMp4Recorder.startRecord();

                mRotation = packet.rotation;
            }

            // For frames that did not reconfigure the track, startIndex is 0 and the whole packet
            // is written. For a reconfiguring key frame, only the bytes from the IDR header onward
            // are written.
            final ByteBuffer frame = ByteBuffer.wrap(packet.data, startIndex, packet.data.length - startIndex);
            final MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

            bufferInfo.flags = packet.key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
            // Capture time is in milliseconds and the recorder expects microseconds, so for
            // example 40 ms becomes 40000.
            bufferInfo.presentationTimeUs = packet.ts * 1000L;
            bufferInfo.size = packet.data.length - startIndex;

            if (mMp4Recorder == null) {
                return;
            }
            mMp4Recorder.inputVideoPacket(frame, bufferInfo);
        }
    }

    /**
     * Double-checked creation under lock. It returns null when setMode has not been called or the
     * mode is neither P2P nor SFU.
     */
    public static WebRTCEngine getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    if (WebRTCMode.WebRTCModeP2P == rtcMode) {
                        instance = new P2PWebRTCEngine();
                    } else if (WebRTCMode.WebRTCModeSFU == rtcMode) {
                        instance = new SFUWebRTCEngine();
                    }
                }
            }
        }
        return instance;
    }

    public static WebRTCMode mode() {
        return rtcMode;
    }

    /**
     * Clears the singleton and the mode without releasing the old engine, so the next setMode and
     * getInstance pair can choose a new subclass.
     */
    public static void reset() {
        instance = null;
        rtcMode = null;
    }

    /**
     * 设置音频模式
     *
     * @param mode
     */
    public static void setAudioMode(AudioMode mode) {
        synchronized (lock) {
            audioMode = mode;
        }
    }


    /**
     * 设置工作模式
     *
     * @param mode
     */
    public static void setMode(WebRTCMode mode) {
        // Only the first call after start-up or after reset has any effect; later calls are
        // ignored.
        synchronized (lock) {
            if (null == rtcMode) {
                rtcMode = mode;
            }
        }
    }

    /**
     * Called once from init. It initialises WebRTC, builds the codec factories on the shared EGL
     * context, prepares the voice-detection and noise-suppression buffers, and installs the three
     * audio callbacks. It then builds the factory around that audio device module. mCodecFactory
     * and mRootEglBase must already be set.
     */
    public PeerConnectionFactory createConnectionFactory() {

        final PeerConnectionFactory.InitializationOptions initOptions = PeerConnectionFactory.InitializationOptions.builder(mContext).createInitializationOptions();

        PeerConnectionFactory.initialize(initOptions);

        final VideoEncoderSupportedCallback callback = new VideoEncoderSupportedCallback() {
            @Override
            public boolean isSupportedH264(@NonNull MediaCodecInfo info) {
                return info.isEncoder();
            }

            @Override
            public boolean isSupportedVp8(MediaCodecInfo info) {
                return VideoEncoderSupportedCallback.super.isSupportedVp8(info);
            }

            @Override
            public boolean isSupportedVp9(MediaCodecInfo info) {
                return VideoEncoderSupportedCallback.super.isSupportedVp9(info);
            }
        };

        final VideoEncoderFactory encoderFactory = mCodecFactory.newVideoEncoderFactory(mRootEglBase.getEglBaseContext(), true, true, callback);
        final VideoDecoderFactory decoderFactory = mCodecFactory.newVideoDecoderFactory(mRootEglBase.getEglBaseContext());

        final JavaAudioDeviceModule.Builder builder = JavaAudioDeviceModule.builder(mContext).setUseHardwareAcousticEchoCanceler(true).setUseHardwareNoiseSuppressor(true);
        builder.setSampleRate(8000);

        mRecordLength = 0;
        // Voice-detection buffers exist only in half-duplex mode. With Silero they hold 256
        // samples (512 bytes); without it they hold 80 samples, exactly one 160-byte chunk.
        if (AudioMode.AUDIO_MODE_HALF_DUPLEX == audioMode) {
            if (mEnableSilero) {
                mRecordData = new short[256];
                mPlayData = new short[256];
                mRecordDataBytes = new byte[512];
                mPlayDataBytes = new byte[512];
                mSilenceData = new byte[512];
            } else {
                mRecordData = new short[AUDIO_FRAME_SIZE / 4];
                mPlayData = new short[AUDIO_FRAME_SIZE / 4];
            }

            // The playback voice detector is built for 8 kHz audio, 256-sample frames and normal
            // mode. Outside half-duplex mode it stays null.
            mPlayVAD = Vad.b().c(mContext).f(SampleRate.SAMPLE_RATE_8K).d(FrameSize.FRAME_SIZE_256).e(Mode.NORMAL).g(600).h(150).a();
        }

        // Both dump files share the current time in milliseconds as a prefix; failing to open
        // either one aborts factory creation with a RuntimeException.
        if (mEnableRecordAudio) {
            long time = System.currentTimeMillis();
            String recordPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + time + "_record.raw";
            String playPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/" + time + "_play.raw";
            try {
                mRecordFos = new FileOutputStream(recordPath);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
            try {
                mPlayFos = new FileOutputStream(playPath);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        mSampleAudioFloatData = new short[AUDIO_FRAME_SIZE / 4];
        mNsProcessedData = new short[AUDIO_FRAME_SIZE / 4];
        // Playback and capture each get their own suppressor handle, so the two audio streams
        // never share one instance.
        mAncPlayHandle = NoiseSuppressorUtils.nsxCreate();
        NoiseSuppressorUtils.nsxInit(mAncPlayHandle, 16000);
        NoiseSuppressorUtils.nsxSetPolicy(mAncPlayHandle, 2);
        mAncRecordHandle = NoiseSuppressorUtils.nsxCreate();
        NoiseSuppressorUtils.nsxInit(mAncRecordHandle, 16000);
        NoiseSuppressorUtils.nsxSetPolicy(mAncRecordHandle, 2);

        mEmptyBytes = new byte[80 * 2];

        mAudioDeviceModule = builder
                .setSamplesReadyCallback(new JavaAudioDeviceModule.SamplesReadyCallback() {
                    @Override
                    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
                        // Repacks capture samples into fixed 320-byte frames for VoipEvent and
                        // keeps leftover bytes for the next call. For example, with 160 bytes
                        // pending, a 480-byte batch first completes one frame with 160 bytes, then
                        // injects a second frame from the remaining 320.
                        if (!VoipEvent.getInstance().isCallbackAudioPacket()) {
                            return;
                        }

                        final byte[] packet = audioSamples.getData();

                        for (int offset = 0, size = 0, total = packet.length; offset < total; offset += size) {
                            size = Math.min(AUDIO_FRAME_SIZE - mAudioPacketSize, total - offset);

                            System.arraycopy(packet, offset, mAudioSamplesData, mAudioPacketSize, size);
                            mAudioPacketSize += size;

                            if (mAudioPacketSize >= AUDIO_FRAME_SIZE) {
                                VoipEvent.getInstance().injectAudio(mAudioSamplesData, 0, AUDIO_FRAME_SIZE);

                                mAudioPacketSize = 0;
                            }
                        }
                    }
                })
                .setAudioRecordCallback(new WebRtcAudioRecord.OnRecordPreprocessCallback() {
                    // Collects two 160-byte chunks in mANCSource, suppresses them as one 320-byte
                    // frame, and writes the result back 160 bytes at a time, so output runs one
                    // chunk pair late. Call 1 outputs silence. Call 2 processes and outputs the
                    // first half. Call 3 outputs the second half, and so on.
                    private final byte[] mANCSource = new byte[AUDIO_FRAME_SIZE];
                    private final byte[] mANCProcessed = new byte[AUDIO_FRAME_SIZE];
                    private int mANCProcessedSize = 0;
                    private int mRecvBufferSize = 0;

                    @Override
                    public boolean OnPreprocess(ByteBuffer audioBuffer) {
                        final byte[] data = audioBuffer.array();

                        if (mAncRecordHandle != -1) {
                            System.arraycopy(data, audioBuffer.arrayOffset(), mANCSource, mRecvBufferSize, 80 * 2);
                            mRecvBufferSize += 80 * 2;
                            // clear resets the position so that put overwrites the chunk in place;
                            // position(0) afterwards lets the consumer read the written chunk from
                            // the start.
                            audioBuffer.clear();

                            if (mRecvBufferSize >= AUDIO_FRAME_SIZE) {
                                NoiseSuppressorUtils.nsxProcess2(mAncRecordHandle, mANCSource, 0, 1, mANCProcessed, 0);
                                mRecvBufferSize = 0;
                                mANCProcessedSize = AUDIO_FRAME_SIZE;
                            } else {
                                if (mANCProcessedSize < 80 * 2) {
                                    audioBuffer.put(mEmptyBytes);
                                }
                            }

                            if (mANCProcessedSize > 0) {
                                audioBuffer.put(mANCProcessed, AUDIO_FRAME_SIZE - mANCProcessedSize, 80 * 2);
                                mANCProcessedSize -= 80 * 2;
                            }

                            audioBuffer.position(0);
                        }

                        // In half-duplex mode the returned flag is false while the latest playback
                        // frame holds speech, in line with the comment below.
                        if (AudioMode.AUDIO_MODE_HALF_DUPLEX != WebRTCEngine.audioMode) {
                            return true;
                        }

                        // 半双工：对端说话时不采集本地音频
                        return !mHasSpeechInPlayData;
                    }
                })
                .setAudioPlayCallback(new WebRtcAudioTrack.OnPlayCallback() {
                    @Override
                    public boolean OnInterceptPlaying(android.media.AudioTrack audioTrack) {
                        if (AudioMode.AUDIO_MODE_HALF_DUPLEX != WebRTCEngine.audioMode) {
                            return false;
                        }

                        if (mHasSpeechInPlayData && !mLastSpeechState) {
                            audioTrack.write(mRecvBuffer, 0, mRecvBufferSize - 80 * 2);
                        }

                        mLastSpeechState = mHasSpeechInPlayData;

                        return false;
                    }

                    // Playback warm-up: the first 16000 bytes, 100 chunks of 160, skip history
                    // buffering and voice detection.
                    private int mLowLimit = 16000;
                    // Holds 2400 bytes of recent playback, 15 chunks, and drops the oldest chunk
                    // once it is full.
                    private final byte[] mRecvBuffer = new byte[2400];
                    private boolean mLastSpeechState = false;
                    private int mRecvBufferSize = 0;
                    private final byte[] mANCSource = new byte[AUDIO_FRAME_SIZE];
                    private int mANCSourceDataSize = 0;
                    private final byte[] mANCProcessed = new byte[AUDIO_FRAME_SIZE];
                    private int mANCProcessedSize = 0;

                    @Override
                    public void OnPlayBefore(ByteBuffer audioBuffer, boolean isTransferData) {
                        final byte[] data = audioBuffer.array();

                        if (mAncPlayHandle != -1) {
                            System.arraycopy(data, audioBuffer.arrayOffset(), mANCSource, mANCSourceDataSize, 80 * 2);
                            mANCSourceDataSize += 80 * 2;
                            audioBuffer.clear();

                            if (mANCSourceDataSize >= AUDIO_FRAME_SIZE) {
                                NoiseSuppressorUtils.nsxProcess2(mAncPlayHandle, mANCSource, 0, 1, mANCProcessed, 0);
                                mANCSourceDataSize = 0;
                                mANCProcessedSize = AUDIO_FRAME_SIZE;
                            } else {
                                if (mANCProcessedSize < 80 * 2) {
                                    audioBuffer.put(mEmptyBytes);
                                }
                            }

                            if (mANCProcessedSize > 0) {
                                audioBuffer.put(mANCProcessed, AUDIO_FRAME_SIZE - mANCProcessedSize, 80 * 2);
                                mANCProcessedSize -= 80 * 2;
                            }

                            audioBuffer.position(0);
                        }

                        if (mEnableRecordAudio) {
                            try {
                                mPlayFos.write(audioBuffer.array(), audioBuffer.arrayOffset(), 80 * 2);
                            } catch (IOException e) {
                                throw new RuntimeException(e);
                            }
                        }

                        if (AudioMode.AUDIO_MODE_HALF_DUPLEX != WebRTCEngine.audioMode) {
                            return;
                        }

                        if (mLowLimit > 0) {
                            mLowLimit -= 80 * 2;
                            return;
                        }

                        // Sliding window: when the buffer is full, it shifts left by one 160-byte
                        // chunk before the new chunk is appended.
                        if (mRecvBuffer.length <= mRecvBufferSize) {
                            System.arraycopy(mRecvBuffer, 80 * 2, mRecvBuffer, 0, mRecvBufferSize - 80 * 2);
                            mRecvBufferSize -= 80 * 2;
                        }

                        System.arraycopy(data, audioBuffer.arrayOffset(), mRecvBuffer, mRecvBufferSize, 80 * 2);
                        mRecvBufferSize += 80 * 2;

                        boolean hasSpeech = false;
                        boolean processAudioData = false;

                        // Gathers chunks into a 512-byte frame of 256 little-endian shorts, then
                        // runs detection once per full frame. Example: after three chunks there
                        // are 480 bytes. The fourth adds 32 bytes to reach 512, runs detection,
                        // and keeps its other 128 bytes for the next frame.
                        if (mEnableSilero) {
                            for (int index = 0, size = 0, total = 80 * 2; index < total; index += size) {
                                size = Math.min(512 - mPlayDataBytesLength, total - index);
                                System.arraycopy(data, audioBuffer.arrayOffset() + index, mPlayDataBytes, mPlayDataBytesLength, size);

                                mPlayDataBytesLength += size;
                                if (mPlayDataBytesLength >= 512) {
                                    ByteBuffer
                                            .wrap(mPlayDataBytes, 0, 512)
                                            .order(ByteOrder.LITTLE_ENDIAN)
                                            .asShortBuffer()
                                            .get(mPlayData);

                                    //检测是不是说话人声
                                    if (null == mPlayVAD) {
                                        return;
                                    }
                                    hasSpeech = mPlayVAD.h(mPlayData);
                                    mPlayDataBytesLength = 0;
                                    processAudioData = true;
                                }
                            }
                        } else {
                            // Without Silero, each 160-byte chunk becomes the 80 shorts of
                            // mPlayData and is checked directly.
                            ByteBuffer
                                    .wrap(data, audioBuffer.arrayOffset(), 80 * 2)
                                    .asShortBuffer()
                                    .get(mPlayData);
                            hasSpeech = mPlayVAD.h(mPlayData);
                            processAudioData = true;
                        }

                        // The flags change only when a detection actually ran, so between Silero
                        // frames the previous result stays in force.
                        if (!processAudioData) {
                            return;
                        }

                        synchronized (mSpeechLock) {
                            mHasSpeechInPlayData = hasSpeech;
                        }
                        if (mHasSpeechInPlayData) {
                            mNotNeverRecvSpeechAudio = false;
                        }
                        // The speaker is muted whenever the latest frame holds no speech. Together
                        // with the capture gate, the far end is heard only when it is speaking,
                        // and while it is speaking local capture is held back.
                        mAudioDeviceModule.setSpeakerMute(!mHasSpeechInPlayData);
                    }

                    @Override
                    public void OnPlayAfter(ByteBuffer audioBuffer) {
                    }
                })
                .createAudioDeviceModule();

        // The network monitor is turned off and WebRTC's own debug logging is silenced before the
        // factory is built.
        final PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        options.disableNetworkMonitor = true;

        Logging.enableLogToDebugOutput(Logging.Severity.LS_NONE);

        return PeerConnectionFactory.builder()
                .setOptions(options)
                .setAudioDeviceModule(mAudioDeviceModule)
                .setVideoEncoderFactory(encoderFactory)
                .setVideoDecoderFactory(decoderFactory)
                .createPeerConnectionFactory();
    }

    /**
     * 创建音视频流
     */
    public void createLocalStream() {
        // Creates the stream only once and then adds tracks according to mAddAudio and mAddVideo.
        // The video path needs a capturer from createVideoCapture, and the capturer is initialised
        // with the source's observer before capture starts.
        if (null == _localStream) {
            _localStream = mPeerConnFactory.createLocalMediaStream("ARDAMS");
        }

        if (mAddAudio) {
            audioSource = mPeerConnFactory.createAudioSource(createAudioConstraints());

            mLocalAudioTrack = mPeerConnFactory.createAudioTrack(AUDIO_TRACK_ID, audioSource);
            _localStream.addTrack(mLocalAudioTrack);
        }

        if (mAddVideo) {
            captureAndroid = createVideoCapture();
            // create video source.
            customSurfaceTextureHelper = CustomSurfaceTextureHelper.create("CaptureThread", mRootEglBase.getEglBaseContext());
            customVideoSource = mPeerConnFactory.createVideoSource(captureAndroid.isScreencast());

            // create capturer.
            captureAndroid.initialize(customSurfaceTextureHelper, mContext, customVideoSource.getCapturerObserver());
            captureAndroid.startCapture(VIDEO_RESOLUTION_WIDTH, VIDEO_RESOLUTION_HEIGHT, FPS);

            mLocalVideoTrack = mPeerConnFactory.createVideoTrack(VIDEO_TRACK_ID, customVideoSource);

            MediaConstraints videoConstraints = new MediaConstraints();
            videoConstraints.mandatory.add(new MediaConstraints.KeyValuePair("x-google-min-bitrate", "1000"));

            _localStream.addTrack(mLocalVideoTrack);
        }
    }

    /**
     * 初始化引擎
     */
    @Override
    public void init(Context context, VoipEvent voip, int mode, boolean addAudio, boolean addVideo, CodecFactory codecFactory, MP4Recorder recorder, OnOpenCameraEventHandler openCameraEventHandler, boolean callOut) {

        // Stores this call's settings and resets per-call state: mExit, the track rotation and the
        // audio packet count. The EGL context, AudioManager, factory and local stream are built
        // only if absent, in that order, because each step uses the one before. release clears
        // them so the next init rebuilds them.
        mVoip = voip;
        mContext = context;
        mMode = mode;
        mCallOut = callOut;
        mAddAudio = addAudio;
        mAddVideo = addVideo;
        mCodecFactory = codecFactory;
        mMp4Recorder = recorder;
        mExit.set(false);
        mRotation = -1;
        mOpenCameraEventHandler = openCameraEventHandler;
        mAudioPacketSize = 0;

        if (mRootEglBase == null) {
            mRootEglBase = m0.b();
        }

        if (audioManager == null) {
            audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        }

        if (mPeerConnFactory == null) {
            mPeerConnFactory = createConnectionFactory();
        }

        if (_localStream == null) {
            createLocalStream();
        }
    }


    @Override
    public void userIn(String userId) {

    }

    @Override
    public void userReject(String userId, int code) {

    }


    /**
     * 接听
     */
    public abstract void callIn(PeerConnection.IceServer iceServer);


    /**
     * 呼叫
     */
    public abstract void callOut(PeerConnection.IceServer iceServer);


    /**
     * 挂断
     */
    @Override
    public void disconnected(String userId, EnumType.CallEndReason reason) {

    }


    /**
     * 发起订阅
     */
    @Override
    public void startStream() {

    }


    /**
     * 停止订阅
     */
    @Override
    public void stopStream() {

    }


    /**
     * 静音本地音频
     *
     * @param enable
     * @return
     */
    @Override
    public boolean muteAudio(boolean enable) {
        // The enable flag goes straight to setEnabled, so true turns the track on. Without a local
        // track, ORDER and MONITOR modes apply the call to remote audio instead; other modes
        // return false.
        synchronized (lock) {
            if (mLocalAudioTrack != null) {
                if (!mLocalAudioTrack.setEnabled(enable)) {
                    LogUtils.e("静音本地AudioTrack失败");
                    return false;
                }
            } else if (CallMode.ORDER == mMode || CallMode.MONITOR == mMode) {
                return muteRemoteAudio(enable);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * 静音远程音频
     *
     * @param enable
     * @return
     */
    public boolean muteRemoteAudio(boolean enable) {
        // Applies the flag to every peer that has a remote audio track. Failures are only logged,
        // and the method returns true in all cases.
        synchronized (lock) {
            for (Peer peer : mPeerList) {
                if (null != peer.getRemoteAudioTrack()) {
                    if (!peer.getRemoteAudioTrack().setEnabled(enable)) {
                        LogUtils.e("静音AudioTrack失败");
                    }
                }
            }
        }


        return true;
    }

    /**
     * 启用或禁用扬声器
     *
     * @param enable
     * @return
     */
    @Override
    public boolean toggleSpeaker(boolean enable) {
        return false;
    }

    /**
     * 启用或禁用耳机
     *
     * @param enable
     * @return
     */
    @Override
    public boolean toggleHeadset(boolean enable) {
        return false;
    }

    /**
     * 加入房间
     */
    @Override
    public void joinRoom(List<String> list) {

    }


    /**
     * 离开房间
     */
    @Override
    public void leaveRoom(String userId) {

    }


    /**
     * 连接成功
     */
    @Override
    public void onConnected() {
        // The listener is notified even after exit. Recording setup runs only when a recorder was
        // given: the output callback delivers the recording peer's audio to this engine, and if
        // that peer has remote video, a packet sink is registered and doMuxerVideo starts on a
        // pooled thread.
        if (mConnectStateListener != null) {
            mConnectStateListener.onConnected();
        }

        if (mExit.get()) {
            return;
        }

        if (mMp4Recorder != null) {
            if (RecordPeer() != null) {
                try {
                    WebRtcAudioTrackUtils.attachOutputCallback(this, (JavaAudioDeviceModule) mAudioDeviceModule);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (RecordPeer() != null && RecordPeer().getRemoteVideoTrack() != null) {
                CustomAndroidVideoDecoder.addVideoPacketSink(this);

                ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {

                    @Override
                    public Object doInBackground() throws Throwable {
                        doMuxerVideo();

                        return null;
                    }

                    @Override
                    public void onSuccess(Object result) {

                    }
                });
            }
        }
    }


    /**
     * 发起连接
     */
    @Override
    public void onSendOffer(String userId, SessionDescription description) {
        // The offer's SDP text goes out through VoipEvent together with the current call mode;
        // answers and ICE candidates are forwarded below in the same way.
        mVoip.sendInvite(description.description, mMode);
    }


    @Override
    public void onSendAnswer(String userId, SessionDescription description) {
        mVoip.sendAnswer(description.description);
    }


    @Override
    public void onSendIceCandidate(String userId, IceCandidate iceCandidate) {
        mVoip.sendIceCandidate(iceCandidate.sdpMid, iceCandidate.sdpMLineIndex, iceCandidate.sdp);
    }


    @Override
    public void receiveIceCandidate(String s, String sdpMid, int sdpMLineIndex, String sdp) {

    }

    @Override
    public void receiveOffer(String s, String sdp) {

    }

    @Override
    public void receiveAnswer(String s, String sdp) {

    }


    /**
     * 连接断开
     */
    @Override
    public void onDisconnected(String userId) {
        if (mConnectStateListener != null) {
            mConnectStateListener.onDisconnected();
        }
    }

    /**
     * 收到远程流
     */
    @Override
    public void onRemoteStream(String userId, MediaStream stream) {

        LogUtils.i(TAG, "onRemoteStream");
    }

    /**
     * 移除远程流
     */
    @Override
    public void onRemoveStream(String userId, MediaStream mediaStream) {

        LogUtils.i(TAG, "onRemoveStream");
    }


    /**
     * 接收解码前的视频包
     *
     * @param encodedImage
     */
    @Override
    public void onVideoPacket(EncodedImage encodedImage) {
        // mark and reset restore the buffer's position after the copy, so the decoder still reads
        // the full frame.
        encodedImage.buffer.mark();

        final byte[] packet = new byte[encodedImage.buffer.remaining()];
        encodedImage.buffer.get(packet);

        encodedImage.buffer.reset();

        encodedImage.buffer.remaining();

        AVPacket ipPacket = new AVPacket();

        ipPacket.data = packet;
        ipPacket.ts = encodedImage.captureTimeMs;
        ipPacket.rotation = encodedImage.rotation;
        ipPacket.width = encodedImage.encodedWidth;
        ipPacket.height = encodedImage.encodedHeight;
        ipPacket.key = encodedImage.frameType == EncodedImage.FrameType.VideoFrameKey;

        // After exit, packets are dropped instead of queued, so the queue stops growing once
        // doMuxerVideo has stopped.
        if (!mExit.get()) {
            mVideoPacketQueue.add(ipPacket);
        }
    }


    /**
     * Dump streams opened by createConnectionFactory when mEnableRecordAudio is true, and flushed
     * and closed by release.
     */
    private FileOutputStream mRecordFos;
    private FileOutputStream mPlayFos;

    @Override
    public void onWebRtcAudioRecordSamplesReady(JavaAudioDeviceModule.AudioSamples audioSamples) {
        // Builds the AAC encoder on the first batch, using that batch's sample rate and channel
        // count, under lock and only if not exiting. If the encoder fails to start, the output
        // callback is detached so no more samples arrive here.
        if (mAACEncoder == null) {
            synchronized (lock) {
                if (mExit.get()) {
                    return;
                }

                mAACEncoder = new AACEncoder(audioSamples.getSampleRate(), 16, audioSamples.getChannelCount());

                if (!mAACEncoder.startEncoder()) {
                    WebRtcAudioTrackUtils.detachOutputCallback((JavaAudioDeviceModule) mAudioDeviceModule);
                    LogUtils.file(Log.ERROR, "启动aac音频编码器失败");
                    return;
                }

                // The encoder reports its output format once as a track and then each encoded
                // packet; both go to the recorder if it still exists.
                mAACEncoder.setHandler(new AACEncoder.OnEncodeHandler() {
                    @Override
                    public void onTrack(MediaFormat format) {
                        if (mMp4Recorder == null) {
                            return;
                        }
                        mMp4Recorder.addTrack(format);
                    }

                    @Override
                    public void onPacket(ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo) {
                        if (mMp4Recorder == null) {
                            return;
                        }
                        mMp4Recorder.inputAudioPacket(buffer, bufferInfo);
                    }
                });
            }
        }

        if (!mExit.get()) {
            mAACEncoder.input(audioSamples.getData());
        }
    }


    @Override
    public void release() {
        // Sets mExit first so that the muxer loop, packet queueing and encoder input stop, then
        // restores the normal audio mode and releases the audio device. Recording is detached and
        // finalised next. Peers and local media are closed before the factory that created them is
        // disposed, and the EGL context is released last.
        LogUtils.i("release:" + mExit.get());

        synchronized (lock) {
            mExit.set(true);
        }

        if (this.audioManager != null) {
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
        }

        AudioSwitchManager.getInstance().stop();
        if (this.mAudioDeviceModule != null) {
            this.mAudioDeviceModule.release();
        }

        if (mMp4Recorder != null) {
            LogUtils.i("release1");
            WebRtcAudioTrackUtils.detachOutputCallback((JavaAudioDeviceModule) mAudioDeviceModule);
            LogUtils.i("release2");
            CustomAndroidVideoDecoder.removeVideoPacketSink();
            LogUtils.i("release3");
            if (mAACEncoder != null) {
                mAACEncoder.stop();
                mAACEncoder = null;
            }
            LogUtils.i("release4");
            mMp4Recorder.stopRecord();
            mMp4Recorder = null;
        }

        LogUtils.i("release6");

        if (this.mPeerList != null) {
            for (final Peer peer : this.mPeerList) {
                peer.close();
            }
            this.mPeerList.clear();
        }

        //停止预览画面
        this.stopPreview();

        LogUtils.i("release7");

        if (this.mPeerConnFactory != null) {
            this.mPeerConnFactory.dispose();
            this.mPeerConnFactory = null;
        }

        LogUtils.i("release8");

        if (this.mRootEglBase != null) {
            mRootEglBase.release();
            mRootEglBase = null;
        }

        mAddAudio = false;
        mAddVideo = false;

        if (mPlayVAD != null) {
            mPlayVAD.b();
            mPlayVAD = null;
        }

        if (null != mRecordFos) {
            try {
                mRecordFos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mRecordFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mRecordFos = null;
        }

        if (null != mPlayFos) {
            try {
                mPlayFos.flush();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    mPlayFos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mPlayFos = null;
            }
            mPlayFos = null;
        }

        // The handles are freed and reset to -1.
        if (mAncPlayHandle != -1) {
            NoiseSuppressorUtils.nsxFree(mAncPlayHandle);
            mAncPlayHandle = -1;
        }
        if (mAncRecordHandle != -1) {
            NoiseSuppressorUtils.nsxFree(mAncRecordHandle);
            mAncRecordHandle = -1;
        }
    }

    public void setConnectStateListener(OnConnectStateListener listener) {
        mConnectStateListener = listener;
    }

    /**
     * 设置本地预览
     *
     * @param isBig
     */
    @Override
    public View setupLocalPreview(boolean isBig) {
        // Returns null before init or after release, when there is no EGL context; otherwise it
        // creates a renderer and sets it up with isBig set to true.
        if (mRootEglBase == null) {
            return null;
        }

        CustomSurfaceViewRenderer video = new CustomSurfaceViewRenderer(mContext);
        setupLocalPreview(video, true);

        return video;
    }

    /**
     * 设置远程视频
     *
     * @param userId
     * @param isBig
     * @return
     */
    @Override
    public View setupRemoteVideo(String userId, boolean isBig) {
        // The remote renderer is created once per peer and reused on later calls.
        if (RemotePeer().renderer == null) {
            RemotePeer().createRender(mRootEglBase, mContext, isBig);
        }

        return RemotePeer().renderer;
    }

    /**
     * 停止远程视频
     */
    @Override
    public void stopRemoteVideo() {

    }

    /**
     * Initialises the renderer on the shared EGL context with aspect-fit scaling and no mirroring,
     * and uses media-overlay z-order when isBig is true. If a local video track exists, it routes
     * the track through a new ProxyVideoSink, adding a new sink on each call.
     */
    public void setupLocalPreview(CustomSurfaceViewRenderer renderer, boolean isBig) {

        if (mRootEglBase == null) {
            return;
        }

        localRenderer = renderer;

        localRenderer.init(mRootEglBase.getEglBaseContext(), null);
        localRenderer.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
        localRenderer.setMirror(false);
        localRenderer.setZOrderMediaOverlay(isBig);
        localRenderer.disableFpsReduction();

        if (null != mLocalVideoTrack) {
            ProxyVideoSink proxyVideoSink = new ProxyVideoSink();

            proxyVideoSink.setTarget(localRenderer);

            mLocalVideoTrack.addSink(proxyVideoSink);
        }
    }

    /**
     * 设置远程视频
     *
     * @param renderer
     * @param isBig
     * @return
     */
    public View setupRemoteVideo(CustomSurfaceViewRenderer renderer, boolean isBig) {

        // Only the first renderer passed in is bound; later calls return the existing renderer and
        // ignore the argument.
        if (RemotePeer().renderer == null) {
            RemotePeer().bindRenderer(renderer, mRootEglBase, isBig);
        }

        return RemotePeer().renderer;
    }


    /**
     * 停止预览画面
     */
    @Override
    public void stopPreview() {
        // Capture is stopped before the texture helper that feeds it is disposed. Each resource is
        // nulled after disposal, so a second call, for example from release after an explicit
        // stopPreview, does nothing.
        LogUtils.i("stopPreview");

        if (audioSource != null) {
            audioSource.dispose();
            audioSource = null;
        }

        if (captureAndroid != null) {
            try {
                LogUtils.i("stopPreview 1");
                captureAndroid.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            LogUtils.i("stopPreview 2");
            captureAndroid = null;
        }

        if (customSurfaceTextureHelper != null) {
            customSurfaceTextureHelper.dispose();
            customSurfaceTextureHelper = null;
        }

        if (customVideoSource != null) {
            customVideoSource.dispose();
            customVideoSource = null;
        }

        if (_localStream != null) {
            _localStream.dispose();
            _localStream = null;
        }

        if (this.mLocalVideoTrack != null) {
            mLocalVideoTrack = null;
        }

        if (this.mLocalAudioTrack != null) {
            mLocalAudioTrack = null;
        }

        if (localRenderer != null) {
            localRenderer.release();
            localRenderer = null;
        }
    }

    /**
     * 切换摄像头
     */
    @Override
    public void switchCamera() {
        // isSwitch blocks overlapping switches until the switch handler reports done or error, or
        // the switch call throws.
        if (isSwitch) {
            return;
        }
        isSwitch = true;
        if (this.captureAndroid == null) {
            return;
        }

        if (this.captureAndroid instanceof CustomCameraVideoCapturer) {
            CustomCameraVideoCapturer videoCapturer = (CustomCameraVideoCapturer) this.captureAndroid;
            try {
                videoCapturer.switchCamera(new CustomCameraVideoCapturer.CameraSwitchHandler() {
                    @Override
                    public void onCameraSwitchDone(boolean isFrontCamera) {
                        isSwitch = false;
                    }

                    @Override
                    public void onCameraSwitchError(String error) {
                        isSwitch = false;
                    }
                });
            } catch (Exception e) {
                isSwitch = false;
                return;
            }
        } else {
            LogUtils.i("WebRTCEngine", "Will not switch camera, video caputurer is not a camera");
        }
    }


    /**
     * 尝试关闭
     */
    public boolean tryClose() {
        // Returns false at once if another thread holds the lock. Peers without a remote
        // description do not block closing, and any other peer must be CONNECTED or FAILED. With
        // an empty list it sets mExit and returns true. If an exception occurs it returns true
        // without setting mExit.
        if (!mReentrantLock.tryLock()) {
            return false;
        }

        try {
            boolean close = true;

            for (final Peer peer : mPeerList) {
                if (peer.hasSetRemoteDescription()) {
                    if (PeerConnection.IceConnectionState.CONNECTED != peer.state() && PeerConnection.IceConnectionState.FAILED != peer.state()) {
                        close = false;
                    }
                }
            }

            if (close) {
                synchronized (lock) {
                    mExit.set(true);
                }

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        } finally {
            mReentrantLock.unlock();
        }

        return false;
    }

    /**
     * 判断是否建立通讯
     *
     * @return
     */
    public boolean validCommunication() {
        // True only when at least one peer exists, the engine is not exiting and every peer
        // reports onCall.
        if (mPeerList.isEmpty()) {
            return false;
        }

        synchronized (lock) {
            if (mExit.get()) {
                return false;
            }

            for (final Peer peer : mPeerList) {
                if (!peer.onCall()) {
                    return false;
                }
            }
        }

        return true;
    }


    /**
     * Set through setConnectStateListener. In this class only onConnected and onDisconnected are
     * called, from the matching peer events.
     */
    public interface OnConnectStateListener {
        void onConnected();

        void onDisconnected();

        void onPublishSuccess();

        void onPlaySuccess();

        void onNetworkPoor();

        void onNetworkReconnect();
    }
}
