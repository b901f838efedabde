// Stand-in for org.webrtc.VideoDecoderFactory (WebRTC's Java API): no decoder is built, no member is called.
package org.webrtc;

/**
 * Empty here; WebRTC's declares createDecoder.
 */
public interface VideoDecoderFactory {
}
