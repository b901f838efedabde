package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.GroupInfoDto;

import java.util.List;

/**
 * PTT callbacks. The speaker change passes the phone number and the name.
 */
public interface PTTGroupListener {
    void onPttGroupsLoaded(List<GroupInfoDto> groups); // 有组
    void onPttStateChanged(int state);   // PTT状态改变
    void onPttError(String msg);  // PTT错误
    void onPttSpeakerChanged(String phone, String name); // SpeakerName有变化
}
