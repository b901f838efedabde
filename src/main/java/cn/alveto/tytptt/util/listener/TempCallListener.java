package cn.alveto.tytptt.util.listener;

/**
 * Temporary call start and end.
 */
public interface TempCallListener {
    void onTempCallStart();    // 开始临时呼叫
    void onTempCallEnd();     // 结束临时呼叫
}
