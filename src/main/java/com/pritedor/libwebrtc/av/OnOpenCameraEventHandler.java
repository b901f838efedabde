/*
 * Callback pair for opening a camera; onDone reports whether it succeeded.
 */
package com.pritedor.libwebrtc.av;

public interface OnOpenCameraEventHandler {
    void onDoOpen();
    void onDone(boolean bSuccess);
}
