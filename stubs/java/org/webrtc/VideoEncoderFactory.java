// Stand-in for org.webrtc.VideoEncoderFactory (WebRTC's Java API): no encoder is built, no member is called.
package org.webrtc;

/**
 * Empty here; WebRTC's declares createEncoder and getSupportedCodecs.
 */
public interface VideoEncoderFactory {
}
