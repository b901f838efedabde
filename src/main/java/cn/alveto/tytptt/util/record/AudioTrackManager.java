/*
 * Holds a shared AudioTrack in streaming mode for 16 kHz mono 16-bit PCM, built in the constructor
 * with twice the device minimum buffer. Two playback runnables are defined: one drains inputStream
 * into the track and then releases everything, and the other keeps writing playBuffer while
 * playing is true. Teardown runs in order: clear playing, interrupt the thread, stop and free the
 * track, close the stream.
 */
package cn.alveto.tytptt.util.record;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.os.Process;

import java.io.DataInputStream;

public class AudioTrackManager {

    public static AudioTrackManager instance;
    public AudioTrack track;
    public boolean playing = false;
    /**
     * Source for playRunnable; it is read until available() reports 0, and release closes it.
     */
    public DataInputStream inputStream;
    public Thread playThread;
    /**
     * playRunnable2 writes this whole array over and over, so the same audio repeats until playing
     * is cleared.
     */
    public byte[] playBuffer;
    /**
     * Device minimum track buffer in bytes; it is also the read chunk size in playRunnable.
     */
    public int bufferSize;

    public static AudioTrackManager getInstance() {
        if (instance == null) {
            synchronized (AudioTrackManager.class) {
                if (instance == null) {
                    instance = new AudioTrackManager();
                }
            }
        }
        return instance;
    }

    // 播放任务，当前不会被启动
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                byte[] audiodata = new byte[bufferSize];
                int readsize = 0;
                // The loop stops as soon as available() is 0, not only at end of stream.
                while (inputStream.available() > 0) {
                    readsize = inputStream.read(audiodata);
                    if (readsize == AudioRecord.ERROR_INVALID_OPERATION
                            || readsize == AudioRecord.ERROR_BAD_VALUE
                            || readsize == 0
                            || readsize == AudioRecord.ERROR) {
                        continue;
                    }
                    track.play();
                    track.write(audiodata, 0, readsize);
                }
                // Releasing after the loop closes the stream and frees the track, so a new track
                // must be created before playing again.
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 播放任务，当前不会被启动
    private Runnable playRunnable2 = new Runnable() {
        @Override
        public void run() {
            while (playing) {
                track.play();
                try {
                    track.write(playBuffer, 0, playBuffer.length);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public AudioTrackManager() {
        bufferSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        createTrack();
    }

    /**
     * Clears playing, waits 500 ms and interrupts the thread if it is still RUNNABLE; the
     * reference is dropped in every case.
     */
    public final void stopThread() {
        try {
            playing = false;
            if (playThread != null && playThread.getState() == Thread.State.RUNNABLE) {
                try {
                    Thread.sleep(500);
                    playThread.interrupt();
                } catch (Exception e) {
                    playThread = null;
                }
            }
            playThread = null;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            playThread = null;
        }
    }

    /**
     * Replaces the track field. Its buffer is twice the minimum, so a 1280-byte minimum gives 2560
     * bytes.
     */
    public final void createTrack() {
        track = new AudioTrack(AudioManager.STREAM_MUSIC, 16000, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize * 2, AudioTrack.MODE_STREAM);
    }

    public void release() {
        try {
            stopThread();
            if (track != null) {
                // stop() is called only on an initialized track, but release runs either way.
                if (track.getState() == AudioTrack.STATE_INITIALIZED) {
                    track.stop();
                }
                if (track != null) {
                    track.release();
                    track = null;
                }
            }
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
