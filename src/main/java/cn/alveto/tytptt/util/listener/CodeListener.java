package cn.alveto.tytptt.util.listener;

/**
 * Scan flow callbacks in the order listed, from scan start to onCodeDone.
 */
public interface CodeListener {
    void onCodeScanStart();        // 开始扫码
    void onCodeLoaded();           // 扫码结果加载中
    void onCodeError();            // 扫码错误
    void onCodeScanned(String barcode);  // 扫描到二维码
    void onCodeSaved(String barcode);    // 保存扫码结果完成
    void onCodeDone(); // 扫码流程结束
}
