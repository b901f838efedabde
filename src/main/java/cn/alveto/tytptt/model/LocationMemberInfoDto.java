/*
 * Holds one member's reported position as an AMap LatLng, together with the report time and the
 * member's id and name.
 */
package cn.alveto.tytptt.model;

import com.amap.api.maps.model.LatLng;

public class LocationMemberInfoDto {

    private String memberId;

    /**
     * 用户名称
     */
    private String memberName;

    /**
     * 经纬度
     */
    private LatLng latLng;

    /**
     * 上报时间
     */
    private String time;

    /**
     * Null for a bean built with the no-arg constructor until setLatLng is called.
     */
    public LatLng getLatLng() {
        return latLng;
    }

    public String getMemberId() {
        return memberId == null ? "" : memberId;
    }

    /**
     * Unlike getMemberId, this returns the raw field, so it is null unless setMemberName was
     * called; the three-argument constructor does not set it.
     */
    public String getMemeberName() {
        return memberName;
    }

    /**
     * Also returns null when time was never set.
     */
    public String getTime() {
        return time;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "LocationMemberInfoDto{" +
                "memberId='" + memberId +
                "'memberName='" + memberName + '\'' +
                ", latLng=" + latLng +
                "', time=" + time + '}';
    }

    public LocationMemberInfoDto(String memberId, LatLng latLng, String time) {
        this.memberId = memberId;
        this.latLng = latLng;
        this.time = time;
    }

    public LocationMemberInfoDto() {
        super();
    }

}
