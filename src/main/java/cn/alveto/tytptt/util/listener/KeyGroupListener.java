package cn.alveto.tytptt.util.listener;

/**
 * The device's programmable keys (PTTReceiver): a long press of side key 2, side key 3, P1 or P2
 * calls quick-call contact 1 to 4; a short press of side key 2 opens the home tab, P1 the group
 * tab, P2 the message tab, and side key 3 replays the previous recording.
 */
public interface KeyGroupListener {
    /**
     * Quick-call numbers follow key order: side key 2, side key 3, P1, P2.
     */
    void onQuickCallKey1();   // 侧键2长按
    void onQuickCallKey2();   // 侧键3长按
    void onQuickCallKey3();   // P1长按
    void onQuickCallKey4();   // P2长按
    void onHomeKey();         // 侧键2短按
    void onGroupKey();        // P1短按
    void onMessageKey();      // P2短按
    void onPlayPrevious();    // 侧键3短按
}
