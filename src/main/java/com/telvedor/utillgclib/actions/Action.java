/*
 * Carries a fixed type and result code plus a mutable data map that the sender fills before
 * posting. getData returns the live map, so every holder sees any change.
 */
package com.telvedor.utillgclib.actions;

import java.util.HashMap;

/**
 * Flux 动作：类型、结果码和数据表，由 ActionCreator 通过 EventBus 发出
 */
public class Action {
    private final String type;
    private final int code;
    private final HashMap<String, Object> data = new HashMap<>();

    public Action(String type, int code) {
        this.type = type;
        this.code = code;
    }

    public String getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    public HashMap<String, Object> getData() {
        return data;
    }
}
