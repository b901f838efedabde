package cn.alveto.tytptt.util.listener;

/**
 * Reports tag presence only, not the tag data.
 */
public interface NfcListener {
    void onNfcDetected();       // NFC检测到标签
    void onNfcLost();           // NFC丢失标签
}
