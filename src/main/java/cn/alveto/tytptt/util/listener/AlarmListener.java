package cn.alveto.tytptt.util.listener;

import cn.alveto.tytptt.model.LocationMemberInfoDto;

/**
 * Alarm callbacks: the own man-down alarm (started and stopped by ShakeListener; onAlarmStop also
 * when a member's alarm is cleared), the own SOS (53 sent, 54/8f stopped), a member's SOS (8e) and
 * a member's alarm (a1).
 */
public interface AlarmListener {
    /**
     * 开始报警
     */
    void onAlarmStart();
    /**
     * 取消报警
     */
    void onAlarmStop();
    void onSosSent();
    void onSosStopped();
    /**
     * Passes the member's location entry together with the member's name.
     */
    void onMemberSos(LocationMemberInfoDto name, String memberName);
    void onMemberAlarm(LocationMemberInfoDto name, String memberName);
}
