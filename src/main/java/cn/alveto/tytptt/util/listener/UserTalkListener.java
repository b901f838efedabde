package cn.alveto.tytptt.util.listener;

/**
 * Someone started talking; no speaker is passed.
 */
public interface UserTalkListener {
    void onUserTalkStart();   // 有用户开始讲话
}
