// Stand-in for org.webrtc.CustomAndroidVideoDecoder (custom class of the forked WebRTC library): holds the
// sink that receives encoded frames before decoding. No media flows here, so nothing is delivered to it.
package org.webrtc;

public class CustomAndroidVideoDecoder {
    public interface OnVideoPacketSink {
        void onVideoPacket(EncodedImage encodedImage);
    }

    static volatile OnVideoPacketSink sink;

    public static void addVideoPacketSink(OnVideoPacketSink packetSink) {
        sink = packetSink;
    }

    public static void removeVideoPacketSink() {
        sink = null;
    }
}
