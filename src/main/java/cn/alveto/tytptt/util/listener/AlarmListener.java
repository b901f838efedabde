package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.LocationMemberInfoDto;

/**
 * Alarm callbacks. onAlarmStop clears every alarm, while onAlarmCancel clears only the current
 * one.
 */
public interface AlarmListener {
    /**
     * 开始报警
     */
    void onAlarmStart();

    /**
     * 取消全部报警
     */
    void onAlarmStop();

    /**
     * 取消当前报警
     */
    void onAlarmCancel();

    /**
     * Passes the member's location entry together with the alarm type string.
     */
    void onMemberAlarm(LocationMemberInfoDto name,String alarmType);

    void onMemberAlarmCleared(LocationMemberInfoDto name,String alarmType);

    /**
     * Alarm timed out; this callback carries no member or type.
     */
    void onAlarmTimeout();
}
