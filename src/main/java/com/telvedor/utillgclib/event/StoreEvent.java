/*
 * Holds event code fields and static keys, and getMsg reads the "KEY_MSG" entry that BaseAction's
 * failure events put in an action's data.
 */
package com.telvedor.utillgclib.event;

import com.telvedor.utillgclib.actions.Action;

public class StoreEvent {
    public int code;
    public int resultCode;

    /**
     * 返回 KEY_MSG 对应的消息，没有则返回空串
     */
    public static String getMsg(Action action) {
        Object object = action.getData().get("KEY_MSG");
        return object == null ? "" : (String) object;
    }

    public static final String ACTION_KEY_ERROR = "KEY_ERROR";
    public static String BASE = "ACTION_KEY_SUCCESS_";
    public String msg = "";
}
