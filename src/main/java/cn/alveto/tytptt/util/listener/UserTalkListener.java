package cn.alveto.tytptt.util.listener;

/**
 * A temporary call started: the screen stops its own talk.
 */
public interface UserTalkListener {
    void onTalkStop();   // 停止讲话
}
