/*
 * Plays a raw resource through a MediaPlayer on the music stream, optionally looping, at half
 * volume. A lazily created shared instance holds the player. playRaw always stops and releases the
 * previous player before building a new one. Because stop clears the shared instance, playRaw puts
 * itself back afterwards. Exceptions while loading or starting are only printed.
 */
package cn.alveto.tytptt.util.data;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.MyApplication;

/**
 * 播放声音的工具类
 */
public class MediaPlayUtil {
    public MediaPlayer player = new MediaPlayer();
    public static MediaPlayUtil instance;

    /**
     * Lazy creation without locking; after stop() sets instance to null, the next call builds a
     * fresh object with a new player.
     */
    public static MediaPlayUtil getInstance(){
        if (instance == null){
            instance = new MediaPlayUtil();
        }

        return instance;
    }

    public void playRaw(int id,boolean isLoop){
        try{
            stop();
            // stop() just set the shared instance to null, so this restores it and lets later
            // getInstance() calls reach this object and the player it is about to start.
            instance = this;
            L.e("zz","开始播放");
            player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.reset();
            AssetFileDescriptor afd = MyApplication.getInstance().getResources().openRawResourceFd(id);
            player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            player.prepare();
            // The descriptor is closed only after prepare() has read the data; an exception before
            // this line skips the close and goes straight to the catch.
            afd.close();
            player.setVolume(0.5f, 0.5f);
            player.setLooping(isLoop);
            player.start();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    public void stop(){
        if(player != null){
            L.e("xx", "停止.1..." );
            try {
                L.e("xx", "停止.2..." );
                player.stop();
                player.release();
                // Nulling after release lets stop() be called again without touching a released
                // player.
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
                player = null;
            }
        }
        instance = null;
    }
}
