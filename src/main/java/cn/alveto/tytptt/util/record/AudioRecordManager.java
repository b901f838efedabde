/*
 * Captures 8 kHz mono 16-bit PCM, either from the microphone through an AudioRecord read loop on a
 * background thread or, when VideoLibUtil.isLive2() is true, from audio packets that library hands
 * to a callback. Each chunk goes to the registered RecordStreamListener and, when the voice-call
 * preference is on, is appended to a .pcm file under the SD card pcm directory. startRecord ends
 * any earlier session, opens the file, stores the listener and starts capture. stopRecord ends the
 * loop, may release the recorder, closes the file, converts it to WAV and, on a new thread,
 * indexes it and saves it as a chat message. The recorder, the flags and the output stream are
 * shared between the calling thread and the capture thread.
 */
package cn.alveto.tytptt.util.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.greendao.MessageGroupDao;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SDCardUtils;
import cn.alveto.tytptt.util.VideoLibUtil;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.receiver.BluetoothReceiver;
import cn.alveto.tytptt.util.receiver.PTTReceiver;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.web.MyThread;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecordManager {
    public static AudioRecordManager instance;
    /**
     * Built lazily by createRecorder wherever it is found null; stopRecord and release set it back
     * to null after releasing it.
     */
    public AudioRecord recorder;
    public String filePath;
    /**
     * Bytes per read chunk. At 8000 samples/s of 2-byte mono, the 320-byte cap is 160 samples, or
     * 20 ms of audio.
     */
    public int bufferSize = 0;
    /**
     * Loop condition of recordRunnable; stopRecordThread clears it to end capture.
     */
    public boolean recording = false;
    public Thread recordThread;
    /**
     * Open only while a voice-call session writes a .pcm file; stopRecord closes it.
     */
    public DataOutputStream outputStream;
    public RecordStreamListener listener;

    /**
     * Returns the shared instance, creating it on the first call under the class lock.
     */
    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sizes the read chunk from the device minimum and builds the recorder right away, so the
     * microphone object exists before any session starts.
     */
    public AudioRecordManager() {
        bufferSize = AudioRecord.getMinBufferSize(
                8000,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        L.i("AudioRecordManager", "bufferSize--->" + bufferSize);
        // The chunk is the smaller of the minimum and 320 bytes: a minimum of 640 gives 320, and a
        // minimum of 256 stays 256.
        bufferSize = bufferSize > 320 ? 320 : bufferSize;
        createRecorder();
    }

    /**
     * 确保目录存在
     */
    public void ensureDirectory(String dir_address) {
        // mkdirs also creates any missing parent directories; nothing happens if the directory
        // already exists.
        File dir = new File(dir_address);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Stops and frees the recorder and drops the reference, so the next createRecorder call builds
     * a fresh one.
     */
    public void release() {
        if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
        }
    }

    /**
     * 停止录音线程
     */
    public final void stopRecordThread() {
        // Clears recording so the read loop exits at its next check. If the thread is still
        // RUNNABLE, it waits 100 ms and interrupts it without joining. The finally block always
        // nulls the reference, so startRecordThread will create a new thread.
        try {
            recording = false;
            // backgroundFlag follows recording; startRecordThread sets it back to true.
            AppConstants.backgroundFlag=false;
            L.e("AudioRecordManager", "关闭线程....");
            // Only a thread in the RUNNABLE state gets the pause and the interrupt; a thread in
            // any other state is simply dropped.
            if (recordThread != null && recordThread.getState() == Thread.State.RUNNABLE) {
                try {
                    L.e("AudioRecordManager", "关闭线程....2");
                    Thread.sleep(100);
                    recordThread.interrupt();
                } catch (Exception e) {
                    L.e("AudioRecordManager", "关闭线程...3");
                    recordThread = null;
                }
            }
            L.e("AudioRecordManager", "关闭线程....4");
            recordThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            L.e("AudioRecordManager", "关闭线程....5");
            recordThread = null;
        }
    }

    /**
     * 自己定义一个录音的名字
     */
    public String createFileName() {
        // The name is pttrecord_<user>_1_<user>_<millis>. FileUtils.addFileInfo later splits it on
        // underscores: index 1 is the speaker, index 2 is parsed as backState (here always 1) and
        // index 3 is the voice type. For example, user 2002 gives pttrecord_2002_1_2002_<millis>.
        String no = MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2());
        return "pttrecord_" + no + "_1_"
                + no + "_" + System.currentTimeMillis();
    }

    /**
     * Rebuilds a released recorder first, so callers always get a state instead of a null
     * reference.
     */
    public int getRecordingState() {
        if (recorder == null) {
            createRecorder();
        }
        return recorder.getRecordingState();
    }

    /**
     * Builds a microphone AudioRecord at 8000 Hz mono 16-bit. Construction can leave it in a state
     * other than STATE_INITIALIZED, and recordRunnable checks for that before reading.
     */
    public void createRecorder() {
        // Internal buffer is twice the read chunk, for example 640 bytes when the chunk is 320,
        // but never below the device minimum.
        int minBufferSize = AudioRecord.getMinBufferSize(8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(bufferSize * 2, minBufferSize));
        L.i("AudioRecordManager", "Recorder.getState--->" + recorder.getState() + "  audioSource  " + MediaRecorder.AudioSource.MIC);
    }

    /**
     * Deletes any file at the path, creates an empty one and opens it in append mode, so each
     * session starts from zero bytes. The stream is stored in outputStream, where both capture
     * paths write to it.
     */
    public final void createOutputFile(String path) throws Exception {
        File file = new File(path);
        if (file.exists()) {
            L.e("AudioRecordManager", "showUserRecordStusts  setPath   文件存在删除 ");
            //删除文件
            file.delete();
        }
        L.e("AudioRecordManager", "showUserRecordStusts  setPath   创建新文件 ");
        //再次创建
        file.createNewFile();
        outputStream = new DataOutputStream(new FileOutputStream(file, true));
    }

    /**
     * Starts hardware capture without starting the read thread; it does nothing if the recorder is
     * already recording.
     */
    public void startRecorder() {
        if (recorder == null) {
            createRecorder();
        }
        if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
            recorder.startRecording();
        }
    }

    /**
     * Stops capture but keeps the recorder for reuse, unlike release.
     */
    public void stopRecorder() {
        if (recorder != null) {
            recorder.stop();
        }
    }

    public void startRecord(RecordStreamListener audioStreamListener) {
        try {
            //停掉之前的
            stopRecord();
            // The .pcm file, and so the later WAV and chat message, exists only when the
            // voice-call preference is on; otherwise audio goes only to the listener.
            if (MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance2())) {
                String dir_address = SDCardUtils.getSDCardPath() + FileUtils.pcmDir;
                ensureDirectory(dir_address);
                filePath = SDCardUtils.getSDCardPath() + FileUtils.pcmDir + createFileName() + ".pcm";
                L.e("AudioRecordManager", "showUserRecordStusts  showUserStusts 抢线 启动录音   path " + filePath);
                createOutputFile(filePath);
            }
            this.listener = audioStreamListener;
            startRecordThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startRecordThread() {
        // stopRecordThread always nulls recordThread, and the microphone branch below starts a
        // thread only when that reference is null.
        stopRecordThread();
        recording = true;
        AppConstants.backgroundFlag=true;
        L.e("AudioRecordManager", "showUserRecordStusts      启动录音线程  1");
        // In live-video mode the microphone is not read here. The video library pushes packets to
        // this callback, which applies the same file and listener rules as the read loop but skips
        // no VOX frames.
        if (VideoLibUtil.isLive2()) {
            VideoLibUtil.acceptAudioPackets(new VideoLibUtil.VideoCallBackListener() {
                @Override
                public void onAudioData(byte[] data) {
                    try {
                        if (MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance2())) {
                            outputStream.write(data, 0, data.length);
                        }
                        if (listener != null) {
                            listener.onAudioData(data);
                        }
                    } catch (IOException e) {
                    }
                }
            });
        } else {
            if (recorder == null) {
                L.e("AudioRecordManager", "showUserRecordStusts      启动录音线程  mRecorder");
                createRecorder();
            }
            if (recordThread == null) {
                L.e("AudioRecordManager", "showUserRecordStusts      启动录音线程  2");
                recordThread = new Thread(recordRunnable);
                recordThread.start();
            }
        }
    }

    /**
     * Runs on recordThread at urgent-audio priority, reading bufferSize chunks until recording
     * turns false or a read returns 0 or ERROR.
     */
    public Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                L.e("AudioRecordManager", "现在就可以开始录制了..1.mRecorder.getState() " + recorder.getState());
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // One array is reused for every read; the listener receives this same array each
                // time, and the next read overwrites it.
                byte[] audiodata = new byte[bufferSize];
                if (recorder.getState() == recorder.STATE_INITIALIZED) {
                    L.e("AudioRecordManager", "showUserRecordStusts      现在就可以开始录制了..2." + recording + " getAudioSource " + recorder.getAudioSource());
                    recorder.startRecording();
                    int frameCount = 0;
                    while (recording) {
                        if (recorder != null) {
                            int readsize = recorder.read(audiodata, 0, bufferSize);
                            // Invalid-operation and bad-value results retry the read instead of
                            // ending the loop.
                            if (readsize == AudioRecord.ERROR_INVALID_OPERATION
                                    || readsize == AudioRecord.ERROR_BAD_VALUE) {
                                continue;
                            }
                            // Zero or a generic error ends capture; the thread then exits without
                            // touching the file, which stopRecord closes.
                            if (readsize == 0
                                    || readsize == AudioRecord.ERROR) {
                                break;
                            }
                            frameCount++;
                            // 声控模式下，前 40 帧不写入也不回调
                            if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) <= 0
                                    || !PTTReceiver.pttDown
                                    || frameCount > 40 || BluetoothReceiver.headsetConnected) {
                                if (MySharedPreferencesUtil.getVoiceCall(MyApp.getInstance2())) {
                                    outputStream.write(audiodata, 0, readsize);
                                }
                                if (listener != null) {
                                    listener.onAudioData(audiodata);
                                }
                            }
                        }
                    }
                } else {
                    // A recorder that failed to initialize ends the whole session through
                    // stopRecord, which also finalizes any open file.
                    L.e("AudioRecordManager", "showUserRecordStusts      不能录制了..1.mRecorder.getState() ");
                    stopRecord();
                }
            } catch (Exception e) {
                L.e("AudioRecordManager", "recordRunnable Exception " + e.toString());
                e.printStackTrace();
            }
        }
    };

    /**
     * Ends capture and closes the PCM file. If a file was written, it converts it to WAV and
     * records it as a chat message in the background. filePath is cleared in finally, so a
     * repeated call converts nothing.
     */
    public void stopRecord() {
        try {
            L.e("AudioRecordManager", "stopRecord 停止录音     ");
            stopRecordThread();
            // Called whichever capture path was used.
            VideoLibUtil.cancelAudioRawPacket();
            if (recorder != null) {
                try {
                    // The recorder is released only when VOX is exactly 0 or a Bluetooth headset
                    // is connected; otherwise the same recorder stays allocated for the next
                    // session.
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) == 0
                            || BluetoothReceiver.headsetConnected) {
                        if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                            recorder.stop();
                        }
                        if (recorder != null) {
                            recorder.release();
                            recorder = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
            // Flushing before close makes sure buffered bytes reach the .pcm file before the WAV
            // conversion below.
            if (outputStream != null) {
                outputStream.flush();
                outputStream.close();
            }
            try {
                if (filePath != null) {
                    if (new File(filePath).exists()) {
                        // The WAV keeps the PCM file's base name but goes in the wav directory.
                        // For example, .../pcm/pttrecord_7_1_7_100.pcm becomes
                        // .../wav/pttrecord_7_1_7_100.wav.
                        String wavFilePath = filePath.replace(".pcm", ".wav");
                        final String fileName = FileUtils.getFileName(wavFilePath);
                        String dir_address = SDCardUtils.getSDCardPath() + FileUtils.wavDir;
                        ensureDirectory(dir_address);
                        // Conversion is called on the current thread before the background work
                        // below is started.
                        WavConverter.getInstance().convertPcmToWav(filePath, SDCardUtils.getSDCardPath() + FileUtils.wavDir + FileUtils.getFileName(wavFilePath));
                        MyThread.startNewThread(new Runnable() {
                            @Override
                            public void run() {
                                String path = SDCardUtils.getSDCardPath() + FileUtils.wavDir + fileName;
                                FileUtils.addFileInfo(path, fileName);
                                // msgType is 1 when callingFlag is set, else 0. Type 0 looks up
                                // the conversation by group id, user and type; type 1 looks it up
                                // by user and type only.
                                int msgType = AppConstants.callingFlag ? 1 : 0;
                                long msgId = 0;
                                if (msgType == 0) {
                                    msgId = DaoUtilsStore.getInstance().queryFirstGroupMsgId(
                                            MessageGroupDao.Properties.GroupId.eq(AppConstants.phoneNumber),
                                            MessageGroupDao.Properties.UserId.eq(AppConstants.userToken),
                                            MessageGroupDao.Properties.MsgType.eq(msgType));
                                } else {
                                    msgId = DaoUtilsStore.getInstance().queryFirstGroupMsgId(
                                            MessageGroupDao.Properties.UserId.eq(AppConstants.userToken),
                                            MessageGroupDao.Properties.MsgType.eq(msgType));
                                }
                                // A result of 0 means no matching conversation was found, so one
                                // is created from phoneNumber and smsContent and its id is used.
                                if (msgId == 0) {
                                    msgId = DaoUtilsStore.getInstance().createGroupByGroupId(AppConstants.phoneNumber, AppConstants.smsContent, msgType);
                                }
                                L.i("AudioRecordManager", "chatId= " + msgId + ", filePath= " + path);
                                DaoUtilsStore.getInstance().saveChatMsg(msgId, AppConstants.userToken, MySharedPreferencesUtil.getNowUserName(MyApp.getInstance2()),
                                        path, 1);
                                // Trimming also persists the list and notifies the file listener,
                                // so it has to follow addFileInfo.
                                FileUtils.trimFileList();
                                if (MyApp.getInstance2().getPttNative().getMessageListener() != null) {
                                    MyApp.getInstance2().getPttNative().getMessageListener().onNewMessage(msgId);
                                }
                            }
                        });
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Clearing filePath here marks the session finished even when conversion or closing
            // threw.
            filePath = null;
        }


    }
}
