// Stand-in for org.webrtc.m0, the shrunk helper of the forked WebRTC library: b() creates the root EglBase.
package org.webrtc;

public class m0 {
    public static EglBase b() {
        return EglBase.create();
    }
}
