/*
 * Pairs an int code with an Android KeyEvent so both travel together as one mutable value; nothing
 * here ties the code to the event's own key code.
 */
package cn.alveto.tytptt.model;

import android.view.KeyEvent;

public class EventDto {
    private int code;
    private KeyEvent event;

    public EventDto(int code, KeyEvent event) {
        this.code = code;
        this.event = event;
    }

    public int getCode() {
        return code;
    }

    public KeyEvent getEvent() {
        return event;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setEvent(KeyEvent event) {
        this.event = event;
    }
}
