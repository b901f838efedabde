// Stand-in for org.webrtc.VideoSource (WebRTC's Java API; its native library does not load on the JVM):
// frames handed to its capturer observer go to the sinks of the tracks made from it.
package org.webrtc;

import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource extends MediaSource {
    final boolean isScreencast;
    final CopyOnWriteArrayList<VideoTrack> tracks = new CopyOnWriteArrayList<>();

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (isDisposed()) return;
            for (VideoTrack track : tracks) {
                if (!track.enabled()) continue;
                for (VideoSink sink : track.sinks) sink.onFrame(frame);
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }
}
