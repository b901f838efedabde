// Stand-in for org.webrtc.SessionDescription (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class SessionDescription {
    public enum Type {
        /**
         * Only OFFER and ANSWER; WebRTC's Type also has PRANSWER.
         */
        OFFER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase();
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
