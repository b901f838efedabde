/*
 * Plain data holder for one websocket peer's details, with toString listing every field for
 * logging.
 */
package com.pritedor.libwebrtc.websocket;

/**
 * desc: websocket连接
 */
public class Connection {
    public String name; //用户名
    public String id;   //用户id
    public String user_agent;
    public String voiceAddr;
    public int version;
    public String room_id;

    /**
     * Only the id is set here; the other fields stay null or zero until assigned directly.
     */
    public Connection(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return "Connection{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", user_agent='" + user_agent + '\'' +
                ", voiceAddr='" + voiceAddr + '\'' +
                ", version=" + version +
                ", room_id='" + room_id + '\'' +
                '}';
    }
}
