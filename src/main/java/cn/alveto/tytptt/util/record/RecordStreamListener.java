/*
 * Callback that receives each captured PCM chunk from AudioRecordManager.
 */
package cn.alveto.tytptt.util.record;

public interface RecordStreamListener {
    void onAudioData(byte[] data);
}
