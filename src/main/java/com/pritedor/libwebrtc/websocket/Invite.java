/*
 * Call-invitation record holding sender, receiver, description, session id, media marker and a
 * monitor flag, filled once by one of two constructors.
 */
package com.pritedor.libwebrtc.websocket;

/**
 * desc: 呼叫邀请
 */

public class Invite {
    public String from; //发起人
    public String to;   //接收人
    public String description;
    public String session_id;
    public boolean monitor;//监控标识
    public String media;   //媒体标识

    /**
     * 普通呼叫
     */
    public Invite(String from, String to, String description, String session_id, String media) {
        this.from = from;
        this.to = to;
        this.description = description;
        this.session_id = session_id;
        this.media = media;
    }

    /**
     * 监控所需
     */
    public Invite(String from, String to, String description, String session_id, String media, boolean monitor) {
        this.from = from;
        this.to = to;
        this.description = description;
        this.session_id = session_id;
        this.media = media;
        this.monitor = monitor;
    }
}
