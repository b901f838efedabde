/*
 * Plays short raw-resource prompts, looping tones and recorded files through one static
 * MediaPlayer that every caller shares, and coordinates playback with voice-activated transmission
 * (vox). Each play method either creates the player or pauses, stops and resets the existing one
 * before loading new data. For prompts played with isVox, and for all recordings, a stored vox
 * level above zero makes the player release the recorder and broadcast vox 0 while audio plays.
 * Completion or error then restarts the recorder and broadcasts the stored level again. setVoxMode
 * is the single place that sends that broadcast.
 */
package cn.alveto.tytptt.util.data;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.MyApplication;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

/**
 * 播放试听语音功能的工具类
 */
public class MediaUtil {
    /**
     * Static, so the instance constructor and every static method act on the same player; null
     * means the next play call must create one.
     */
    public static MediaPlayer player;
    public static MediaUtil instance;

    /**
     * Each constructed instance replaces the shared static player with a new MediaPlayer.
     */
    public MediaUtil() {
        player = new MediaPlayer();
    }

    /**
     * Double-checked locking: the outer test skips the lock once an instance exists, and the inner
     * test stops two threads that both saw null from building two instances.
     */
    public static MediaUtil getInstance() {
        if (instance == null) {
            synchronized (MediaUtil.class) {
                if (instance == null) {
                    instance = new MediaUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 停止播放音频
     **/
    public static void stop() {
        // Only an active player is stopped; a paused or idle player is left as it is, and no vox
        // broadcast is sent.
        if (player != null && player.isPlaying()) {
            player.stop();
            // When the stored vox level is above zero, stopping also broadcasts a vox value of 0.
            if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                setVoxMode(0);
            }
        }
    }

    /**
     * 播放音频文件
     * @param resId     文件ID
     * @param isVox     播放期间是否暂停声控
     * @param volume   音量
     */
    public static void playOnce(int resId, final boolean isVox, float volume) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            }else{
                // Reuse path: pause if playing, then stop and reset return the player to the idle
                // state so setDataSource can be called on it again.
                pause();
                player.stop();
                player.reset();
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    L.e("lzk", "MediaUtil " + "onPrepared");
                    // The vox level is read from preferences when the callback runs; with isVox
                    // false or a stored level of 0, playback leaves the recorder untouched.
                    if (isVox && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().release();
                        setVox(0);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    L.e("lzk", "MediaUtil " + "onCompletion");
                    mp.stop();
                    // Restores recording and rebroadcasts the stored level, e.g. a stored value of
                    // 3 is sent as 3, replacing the 0 sent from onPrepared.
                    if (isVox && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().startRecorder();
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    L.i("lzk", "MediaUtil " + "onError");
                    if (mp != null) {
                        try {
                            mp.stop();
                        } catch (IllegalStateException e) {
                            // stop() is not valid in the error state; reset() below still runs.
                        }
                        // reset() returns the player to the idle state so the next play call can
                        // load new data into it.
                        mp.reset();
                    }
                    if (isVox && MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().startRecorder();
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                    // Returning false reports the error to MediaPlayer as not handled.
                    return false;
                }
            });
            AssetFileDescriptor afd = MyApplication.getInstance().getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.setVolume(volume, volume);

            // Synchronous prepare blocks until the resource is loaded, so start() can follow
            // directly.
            player.prepare();
            player.setLooping(false);
            player.start();
        } catch (Exception e) {
            // On any failure the player is stopped and the reference dropped, so the next play
            // call builds a new MediaPlayer.
            if (player != null) {
                player.stop();
                player = null;
            }
        }
    }


    /**
     * 循环播放
     */
    public static void playLooping(int resId, float volume) {
        // Same reuse sequence as playOnce, but with no vox handling and looping on, so the sound
        // repeats until stop(), pause() or another play call.
        try {
            if (player == null) {
                player = new MediaPlayer();
            }else{
                pause();
                player.stop();
                player.reset();
            }
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                }
            });

            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mp != null) {
                        try {
                            mp.stop();
                        } catch (IllegalStateException e) {
                            // stop() is not valid in the error state; reset() below still runs.
                        }
                        mp.reset();
                    }
                    return false;
                }
            });
            AssetFileDescriptor afd = MyApplication.getInstance().getResources().openRawResourceFd(resId);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            player.setVolume(volume, volume);
            player.setLooping(true);
            player.start();
        } catch (Exception e) {
            if (player != null) {
                player.stop();
                player = null;
            }
        }
    }

    /**
     * 播放录音文件
     * @param index 录音文件所在list中的位置
     */
    public static void playFile(int index) {
        try {
            if (player == null) {
                player = new MediaPlayer();
            }else{
                pause();
                player.stop();
                player.reset();
            }
            // The path comes from the shared FileUtils.fileList; an index outside that list
            // throws, and the catch below only prints it.
            player.setDataSource(FileUtils.fileList.get(index).getPath());
            player.setVolume(1, 1);

            player.prepare();
            player.setLooping(false);
            player.start();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    L.e("lzk", "MediaUtil " + "onPrepared");
                    // Unlike playOnce there is no isVox flag here: any stored vox level above zero
                    // triggers the recorder release and the vox-off broadcast.
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().release();
                        setVox(0);
                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    // Restarts recording and rebroadcasts the stored vox level once the recording
                    // finishes.
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().startRecorder();
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    L.i("lzk", "MediaUtil " + "onError");
                    if (mediaPlayer != null) {
                        // Calling stop() straight after an error can throw; that exception is
                        // caught here so reset() still runs.
                        try {
                            mediaPlayer.stop();
                        } catch (IllegalStateException e) {
                            // stop() is not valid in the error state.
                        }
                        mediaPlayer.reset();
                    }
                    if (MySharedPreferencesUtil.getVox(MyApp.getInstance2()) > 0) {
                        AudioRecordManager.getInstance().startRecorder();
                        setVox(MySharedPreferencesUtil.getVox(MyApp.getInstance2()));
                    }
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 暂停播放
     */
    public static void pause() {
        // Pauses only while playing; a null or idle player makes this a no-op.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause(); //暂停
            }
        }
    }

    /**
     * After release the reference is nulled, so the next play call creates a new player.
     */
    public static void release() {
        if (player != null) {
            player.release(); //释放资源
            player = null;
        }
    }

    /**
     * Alias of setVoxMode, used by the playback callbacks.
     */
    public static void setVox(int value) {
        setVoxMode(value);
    }

    /**
     * Broadcasts the vox setting under the action unipro.vox.set with the value in the open extra.
     * The callbacks send 0 while a prompt plays and the stored level afterwards.
     */
    public static void setVoxMode(int value) {
        L.i("MediaUtil", "LZK MediaUtil setVoxMode " + value);
        Intent intent = new Intent("unipro.vox.set");
        intent.putExtra("open", value);
        MyApp.getInstance2().sendBroadcast(intent);
    }
}
