/*
 * Describes one recording entry: where the file is, how long it lasts, when it was made, who it
 * involves and whether it is playing. String getters return an empty string for null fields, so
 * callers need no null checks. ComparatorDate sorts lists of these by getRecordTime, so recordTime
 * has to be in the yyyy-MM-dd HH:mm:ss form that it parses.
 */
package cn.alveto.tytptt.model;

public class FileInfoDto {
    /**
     * 私聊录音
     */
    public static final int TYPE_RECEIVED = 0;

    /**
     * 私聊录音
     */
    public static final int TYPE_SENT = 1;



    private int id;
    private String title;
    private String date;
    private String playTime;
    private String path;
    /**
     * Playback flag for the entry, false after either constructor until setPlay is called.
     */
    private boolean isPlay;
    /**
     * 录音时间
     */
    private String recordTime;

    /**
     * 录音类型
     */
    private int msgType;

    /**
     * 录音对象
     */
    private String name;

    /**
     * 录音时长
     */
    private long duration;

    /**
     * 呼叫的对象
     */
    private String otherTalkName;

    /**
     * Because of the null-to-empty mapping in this and the other String getters, an unset field
     * reads as an empty string.
     */
    public String getDate() {
        return date == null ? "" : date;
    }

    public long getDuration() {
        return duration;
    }

    public int getId() {
        return id;
    }

    public int getMsgType() {
        return msgType;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getOtherTalkName() {
        return otherTalkName == null ? "" : otherTalkName;
    }

    public String getPath() {
        return path == null ? "" : path;
    }

    public String getPlayTime() {
        return playTime == null ? "" : playTime;
    }

    /**
     * Sort key for ComparatorDate. A null recordTime comes back as an empty string, which fails to
     * parse there and makes the comparator return -1.
     */
    public String getRecordTime() {
        return recordTime == null ? "" : recordTime;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOtherTalkName(String otherTalkName) {
        this.otherTalkName = otherTalkName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setPlayTime(String playTime) {
        this.playTime = playTime;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "FileInfoDto{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", date='" + date + '\'' +
                ", playTime='" + playTime + '\'' +
                ", path='" + path + '\'' +
                ", recordTime='" + recordTime + '\'' +
                ", msgType=" + msgType +
                ", name='" + name + '\'' +
                ", duration=" + duration +
                ", otherTalkName='" + otherTalkName + '\'' +
                ", isPlay=" + isPlay +
                '}';
    }

    /**
     * Every entry starts out not playing, whatever else is passed in; path and the time strings
     * are stored as given, with no format check.
     */
    public FileInfoDto(int id, String title, String date, String playTime, String path, String recordTime, int msgType,
                       String name, long duration, String otherTalkName) {
        this.id = id;
        this.title = title;
        this.date = date;
        this.playTime = playTime;
        this.path = path;
        isPlay = false;
        this.recordTime = recordTime;
        this.msgType = msgType;
        this.name = name;
        this.duration = duration;
        this.otherTalkName = otherTalkName;
    }

    /**
     * Leaves the numbers at 0 and the Strings null; the getters still return empty strings for the
     * Strings.
     */
    public FileInfoDto() {
        super();
    }

}
