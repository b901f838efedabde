/*
 * Mutable holder for one map marker: an id, an AMap LatLng position, a title and a snippet, all
 * kept in public fields. The getters expose them under other names: getMemberId returns markerId,
 * getName returns title and getTime returns snippet, so callers store a member id, name and time
 * text in these slots.
 */
package cn.alveto.tytptt.util.maker.Cluster;

import com.amap.api.maps.model.LatLng;

public class MarkerSign {
    public String markerId;
    public LatLng position;
    public String title;
    public String snippet;

    public MarkerSign(String markerId) {
        this.markerId = markerId;
    }

    public LatLng getLatLng() {
        return position;
    }

    public String getMemberId() {
        return markerId;
    }

    public String getName() {
        return title;
    }

    public String getTime() {
        return snippet;
    }

    public void setLatLng(LatLng position) {
        this.position = position;
    }

    public void setName(String title) {
        this.title = title;
    }

    public MarkerSign(String markerId, LatLng position, String title, String snippet) {
        this.markerId = markerId;
        this.position = position;
        this.title = title;
        this.snippet = snippet;
    }
}
