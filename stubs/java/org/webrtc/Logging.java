// Stand-in for org.webrtc.Logging (WebRTC's Java API; its native library does not load on the JVM).
package org.webrtc;

public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    static Severity severity = Severity.LS_NONE;

    public static void enableLogToDebugOutput(Severity level) {
        severity = level;
    }
}
