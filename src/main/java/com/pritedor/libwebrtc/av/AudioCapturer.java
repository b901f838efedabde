/*
 * Captures 8 kHz mono 16-bit PCM from the voice-communication audio source and encodes it to
 * AAC-LC with a MediaCodec encoder. start() opens the recorder, configures the encoder, then runs
 * doRead on a background thread. That thread reads fixed-size chunks, passes each raw chunk to
 * VoipEvent's injectAudio, and pushes it through encoderBytes, which delivers finished packets to
 * the registered OnEncodeHandler on the same thread. The recorder and encoder are shared between
 * that thread and stop(), guarded by lock and the isExit flag.
 */
package com.pritedor.libwebrtc.av;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.pritedor.libwebrtc.VoipEvent;
import com.blankj.utilcode.util.ThreadUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

public class AudioCapturer {

    private static final String TAG = "AACEncodeConsumer";
    /**
     * MIME_TYPE：mime类型，AAC
     */
    public static final String MIME_TYPE = "audio/mp4a-latm";
    /**
     * AAC的profile类型，AAClc
     */
    public static final int ACC_PROFILE =
            MediaCodecInfo.CodecProfileLevel.AACObjectLC;
    /**
     * AAC的比特率
     */
    public static final int DEFAULT_BIT_RATE = 16000;
    /**
     * AAC采样率，电话每秒8000采集次
     */
    public static final int DEFAULT_SAMPLE_RATE = 8000;


    /**
     * Size of each PCM read: 320 bytes are 160 16-bit mono samples, which is 20 ms at 8000 Hz.
     */
    private static final int AUDIO_BUFFER_SIZE = 320;
    private OnEncodeHandler mHandler;
    private MediaCodec mAudioEncoder;
    private boolean isExit = false;
    private boolean isEncoderStarted = false;
    /**
     * Guards mAudioRecord and mAudioEncoder, which the reading thread and stop() both touch.
     */
    private final Object lock = new Object();

    /**
     * 录音器
     */
    private AudioRecord mAudioRecord;


    public static final int BUFFER_SIZE = 1600;
    public static final int CHANNEL_IN_MONO = AudioFormat.CHANNEL_IN_MONO;
    public static final int CHANNEL_IN_STEREO = AudioFormat.CHANNEL_IN_STEREO;
    public static final int ENCODING_PCM_16BIT = AudioFormat.ENCODING_PCM_16BIT;
    public static final int ENCODING_PCM_8BIT = AudioFormat.ENCODING_PCM_8BIT;
    public static final int SOURCE_DEFAULT = MediaRecorder.AudioSource.DEFAULT;
    public static final int SOURCE_MIC = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    public static final int SOURCE_COMMUNICATION = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
    //音频通道（单声道）
    public static final int CHANNEL_COUNT_MONO = 1;
    //音频通道（双声道）
    public static final int CHANNEL_COUNT_STEREO = 2;

    private static final int CHANEL_COUNT = CHANNEL_COUNT_MONO;


    /**
     * MediaCodec dequeue timeouts are in microseconds, so each wait is at most 10 ms.
     */
    private static final int TIMES_OUT = 10000;
    /**
     * 上次编码的时间戳
     */
    private long prevPresentationTimes = 0;
    private MediaFormat newFormat;
    private MediaFormat mMediaFormat;


    public interface OnEncodeHandler {

        /**
         * Gets the encoder's own output buffer, with bufferInfo giving offset, size and flags. The
         * buffer is released back to the codec as soon as this returns, so any bytes needed later
         * must be copied here.
         */
        void onAACPacket(ByteBuffer encodedAudio, MediaCodec.BufferInfo bufferInfo);

    }


    /**
     * Runs on the background thread until isExit is set or an exception occurs, then releases the
     * encoder and recorder itself. Any reached cleanup that runs after stop() has already cleaned
     * up finds both fields null and does nothing.
     */
    private void doRead() {
        byte[] audioByte = new byte[AUDIO_BUFFER_SIZE];
        while (!isExit) {
            int len;
            synchronized (lock) {
                len = mAudioRecord.read(audioByte, 0, audioByte.length);
            }
            // isExit is checked again after the read because stop() may have run while the thread
            // was blocked reading.
            if (len != 0) {
                if (isExit) {
                    break;
                }
                try {
                    VoipEvent.getInstance().injectAudio(audioByte, 0, len);
                    synchronized (lock) {
                        // The encoder may already have been released by stop(), so it is checked
                        // under the same lock that stopCodec runs under.
                        if (null != mAudioEncoder&&!isExit) {
                            encoderBytes(audioByte, len);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtils.e("音频采集发生异常:"+e.getMessage());
                    // One failed chunk ends capture entirely, and the cleanup after the loop still
                    // runs.
                    break;
                }
            }
        }
        LogUtils.i("音频采集线程执行结束");
        synchronized (lock) {
            stopCodec();
            stopAudioRecord();
        }
    }

    @SuppressLint("NewApi")
    private void encoderBytes(byte[] data, int len) {
        // On API 21 and above these arrays go unused, because buffers are fetched by index through
        // getInputBuffer and getOutputBuffer.
        ByteBuffer[] inputBuffers = mAudioEncoder.getInputBuffers();
        ByteBuffer[] outputBuffers = mAudioEncoder.getOutputBuffers();
        int inputBufferId = mAudioEncoder.dequeueInputBuffer(TIMES_OUT);
        // If no input buffer frees up within the timeout, this chunk is dropped, but pending
        // output is still drained below.
        if (inputBufferId >= 0) {
            // fill inputBuffers[inputBufferId] with valid data
            ByteBuffer inputBuffer;
            if (!isLollipop()) {
                inputBuffer = inputBuffers[inputBufferId];
            } else {
                inputBuffer = mAudioEncoder.getInputBuffer(inputBufferId);
            }
            // A null or empty chunk is queued as an end-of-stream marker instead of data.
            if (data != null && len > 0) {
                inputBuffer.clear();
                inputBuffer.put(data);
                mAudioEncoder.queueInputBuffer(inputBufferId, 0, len, getPTSUs(), 0);
            } else {
                mAudioEncoder.queueInputBuffer(inputBufferId, 0, 0, getPTSUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }

        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        int outputBufferId;
        // 只要拿到有效的输出缓存区就继续取，遇到任何INFO_*状态即退出
        do {
            outputBufferId = mAudioEncoder.dequeueOutputBuffer(bufferInfo, TIMES_OUT);
            if (outputBufferId != MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (outputBufferId == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    //编码器输出缓存区发生改变，旧版本需重新获取输出缓存区
                    if (!isLollipop()) {
                        outputBuffers = mAudioEncoder.getOutputBuffers();
                    }

                } else if (outputBufferId == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    Log.i(TAG, "编码器输出缓存区格式改变，添加视频轨道到混合器");
                } else {
                    // Codec-config data is not passed to the handler, because size 0 skips the
                    // callback, but its buffer is still released below.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        Log.i(TAG, "编码数据被消费，BufferInfo的size属性置0");
                        bufferInfo.size = 0;
                    }
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        Log.i(TAG, "数据流结束，退出循环");
                        break;
                    }


                    ByteBuffer outputBuffer;
                    if (!isLollipop()) {
                        outputBuffer = outputBuffers[outputBufferId];
                    } else {
                        outputBuffer = mAudioEncoder.getOutputBuffer(outputBufferId);
                    }
                    if (bufferInfo.size != 0) {
                        if (outputBuffer == null) {
                            throw new RuntimeException("encodecOutputBuffer" + outputBufferId + "was null");
                        }
                        // On API 19 and lower the buffer's position and limit are set from
                        // bufferInfo so the handler sees only the encoded bytes.
                        if (isKITKAT()) {
                            outputBuffer.position(bufferInfo.offset);
                            outputBuffer.limit(bufferInfo.offset + bufferInfo.size);
                        }
                         if (mHandler!=null){
                             mHandler.onAACPacket(outputBuffer,bufferInfo);
                         }
                    }

                    mAudioEncoder.releaseOutputBuffer(outputBufferId, false);//释放outputBuffer
                }


            }


        } while (outputBufferId >= 0);
    }

    /**
     * 计算时间戳
     */
    private long getPTSUs() {
        // If the clock reads below prevPresentationTimes, the expression reduces to
        // prevPresentationTimes. For example, with prev 500 and now 400, (500 - 400) + 400 gives
        // 500.
        long result = System.nanoTime() / 1000L;
        if (result < prevPresentationTimes) {
            result = (prevPresentationTimes - result) + result;
        }
        return result;
    }


    /**
     * 是否是4.4及以下版本
     *
     * @return true是，false否
     */
    private boolean isKITKAT() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 是否是5.0版本。
     * 重要：6.0 7.0 8.0 9.0都支持5.0的api
     *
     * @return true支持，false不支持
     */
    private boolean isLollipop() {
        // Picks between the index-based buffer getters, available from API 21, and the older
        // buffer arrays.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    
    /**
     * Returns the first encoder in MediaCodecList order whose supported types match mime
     * case-insensitively, or null if none does.
     */
    private MediaCodecInfo selectSupportCodec(String mime) {
        int count = MediaCodecList.getCodecCount();
        //遍历所有编解码器，返回第一个与指定MIME类型匹配的编码器
        for (int i = 0; i < count; i++) {
            MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
            if (mediaCodecInfo.isEncoder()) {
                String[] strings = mediaCodecInfo.getSupportedTypes();
                for (int j = 0; j < strings.length; j++) {
                    if (strings[j].equalsIgnoreCase(mime)) {
                        return mediaCodecInfo;
                    }
                }

            }

        }
        return null;
    }



    /**
     * 开启录音
     */

    private void startAudioRecord() {
        // The recorder buffer is max(2 × targetSize, minBufferSize). For example, a minimum of 640
        // gives target 320 and a buffer of 640. A minimum of 200 gives target 200 and a buffer of
        // 400.
        int minBufferSize = AudioRecord.getMinBufferSize(DEFAULT_SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        //用于数据回调的PCM数据的缓存大小，最大不超过AUDIO_BUFFER_SIZE
        int targetSize = minBufferSize;
        // Caps targetSize at 320 bytes; a smaller device minimum is kept as is. The recorder buffer
        // never goes below the device minimum.
        if (minBufferSize > AUDIO_BUFFER_SIZE) {
            targetSize = AUDIO_BUFFER_SIZE;
        }
        // Raises the priority of the thread calling start(), not the background reading thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        //创建音频录制对象  音频源，采样率，声道，位宽，录音缓存
        mAudioRecord = new AudioRecord(
                MediaRecorder.AudioSource.VOICE_COMMUNICATION,
                DEFAULT_SAMPLE_RATE,
                CHANNEL_IN_MONO,
                ENCODING_PCM_16BIT,
                Math.max(targetSize * 2, minBufferSize)
        );

        // Recording starts before the encoder is created, so audio is already buffering while
        // startCodec runs.
        mAudioRecord.startRecording();
    }
    /**
     * 开启MediaCodec
     */
    private boolean startCodec() {
       // Cleared here so a capturer stopped earlier can run its read loop again.
       isExit=false;
        MediaCodecInfo mediaCodecInfo = selectSupportCodec(MIME_TYPE);
        if (mediaCodecInfo == null) {
            return false;
        }
        try {
            //初始化编码器
            mAudioEncoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
        } catch (IOException e) {
            LogUtils.e("创建编码器失败" + e.getMessage());
            e.printStackTrace();
            return false;
        }
        //初始化媒体格式
        mMediaFormat = new MediaFormat();
        mMediaFormat.setString(MediaFormat.KEY_MIME, MIME_TYPE);
        mMediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, DEFAULT_BIT_RATE);
        mMediaFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, DEFAULT_SAMPLE_RATE);
        mMediaFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, ACC_PROFILE);
        mMediaFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, CHANEL_COUNT);
        // Caps each input buffer at 1600 bytes, well above the 320-byte chunks that doRead feeds.
        mMediaFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, BUFFER_SIZE);
        /**
         * 配置编码器，配置后就可以使用编码器了。
         */
        if (mAudioEncoder != null) {
            //以编码器模式进行配置，无Surface，无MediaCrypto
            mAudioEncoder.configure(mMediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mAudioEncoder.start();
            isEncoderStarted = true;
        }
      // Also returns true if the encoder is null, though createByCodecName has either returned one
      // or thrown by this point.
      return true;
    }

    /**
     * 停止MediaCodec音频编码
     */
    private void stopCodec() {
        // The null check lets both stop() and the end of doRead call this safely, whichever comes
        // second.
        if (mAudioEncoder != null) {
            //停止编解码器
            mAudioEncoder.stop();
            //释放与此编解码器实例关联的所有资源。之后就不能再次调用start方法了。
            mAudioEncoder.release();
            mAudioEncoder = null;
        }
        isEncoderStarted = false;//编码器关闭
    }

    /**
     * 获取MediaFormat
     *
     * @return MediaFormat
     */
    public MediaFormat getMediaFormat() {
        // Only valid between a successful start() and the encoder's release, since stopCodec sets
        // mAudioEncoder to null.
        return mAudioEncoder.getOutputFormat();
    }

    /**
     * Called on the reading thread for each packet. Setting it after start() means packets encoded
     * earlier are dropped.
     */
    public void setHandler(OnEncodeHandler handler) {
        this.mHandler = handler;
    }

    /**
     * Order matters: the recorder and the encoder must exist before doRead begins using them.
     * Returns false only when no AAC encoder is found or it cannot be created.
     */
    public boolean start() {
        LogUtils.i("启动音频采集");
        startAudioRecord();
        if (!startCodec()) {
            LogUtils.i("启动音频编码器失败");
            return false;
        }
        // doRead runs on ThreadUtils' cached pool, so it does not block the caller.
        ThreadUtils.executeByCached(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() throws Throwable {
                doRead();
                return null;
            }

            @Override
            public void onSuccess(Object result) {
            }
        });

        return true;
    }

    public void stop() {
        LogUtils.i("停止音频采集");
        // Set before taking the lock, so the read loop sees it and stops queuing work while stop()
        // waits for any in-progress read or encode to finish.
        isExit = true;
        synchronized (lock){
            stopCodec();
            stopAudioRecord();
        }

    }

    /**
     * Stops and releases the recorder once, then nulls it so later calls do nothing.
     */
    public void stopAudioRecord() {
        if (mAudioRecord != null) {
            mAudioRecord.stop();
            mAudioRecord.release();
            mAudioRecord = null;
        }
    }


}
