// Stand-in for org.webrtc.VideoTrack (WebRTC's Java API; its native library does not load on the JVM):
// frames captured into its source are handed to its sinks.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoTrack extends MediaStreamTrack {
    final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    /**
     * Accepts null here; WebRTC throws IllegalArgumentException.
     */
    public void addSink(VideoSink sink) {
        if (!sinks.contains(sink)) sinks.add(sink);
    }

    public void removeSink(VideoSink sink) {
        sinks.remove(sink);
    }

    @Override
    public String kind() {
        return "video";
    }

    @Override
    public void dispose() {
        sinks.clear();
        super.dispose();
    }
}
