package cn.alveto.tytptt.event;

/**
 * EventBus event for SmallPttActivity: posted to ask the PTT screen to react to a call; it carries
 * no data.
 */
public class CallPttEvent {
}
