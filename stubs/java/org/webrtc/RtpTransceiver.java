// Stand-in for org.webrtc.RtpTransceiver (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class RtpTransceiver {
    public enum RtpTransceiverDirection {
        SEND_RECV, SEND_ONLY, RECV_ONLY, INACTIVE;

        boolean sends() {
            return this == SEND_RECV || this == SEND_ONLY;
        }

        boolean receives() {
            return this == SEND_RECV || this == RECV_ONLY;
        }
    }

    public static final class RtpTransceiverInit {
        final RtpTransceiverDirection direction;

        public RtpTransceiverInit(RtpTransceiverDirection direction) {
            this.direction = direction;
        }
    }

    final MediaStreamTrack.MediaType mediaType;
    /**
     * Fixed at creation here; WebRTC's transceiver can change it through setDirection.
     */
    final RtpTransceiverDirection direction;
    final MediaStreamTrack track;
    String streamId = "-";
    String mid;

    RtpTransceiver(MediaStreamTrack.MediaType mediaType, RtpTransceiverDirection direction, MediaStreamTrack track) {
        this.mediaType = mediaType;
        this.direction = direction;
        this.track = track;
    }

    public MediaStreamTrack.MediaType getMediaType() {
        return mediaType;
    }

    public RtpTransceiverDirection getDirection() {
        return direction;
    }

    public String getMid() {
        return mid;
    }
}
