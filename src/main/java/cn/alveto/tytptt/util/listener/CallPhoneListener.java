package cn.alveto.tytptt.util.listener;

/**
 * Phone call lifecycle. Reject is reported separately from end.
 */
public interface CallPhoneListener {
    //开始通话
    void onCallStart();
    //结束通话
    void onCallEnd();
    //接听电话
    void onCallAnswered();

    void onCallRejected();
}
