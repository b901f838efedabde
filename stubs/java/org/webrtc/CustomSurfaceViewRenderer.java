// Stand-in for org.webrtc.CustomSurfaceViewRenderer (custom SurfaceViewRenderer of the forked WebRTC
// library): accepts frames and reports them to its RendererEvents; nothing is drawn.
package org.webrtc;

import android.content.Context;
import android.view.SurfaceView;

public class CustomSurfaceViewRenderer extends SurfaceView implements VideoSink {
    private RendererCommon.RendererEvents events;
    private RendererCommon.ScalingType scalingType = RendererCommon.ScalingType.SCALE_ASPECT_BALANCED;
    private boolean mirror;
    private boolean initialized;
    private int frameWidth, frameHeight, frameRotation;
    private long framesReceived;

    public CustomSurfaceViewRenderer(Context context) {
        super(context);
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        events = rendererEvents;
        initialized = true;
    }

    public void setScalingType(RendererCommon.ScalingType type) {
        scalingType = type;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }

    public void disableFpsReduction() {
    }

    public void release() {
        initialized = false;
        events = null;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        if (!initialized) return;
        RendererCommon.RendererEvents listener = events;
        if (framesReceived++ == 0 && listener != null) listener.onFirstFrameRendered();
        if (frame.getBuffer() == null) return;
        int width = frame.getBuffer().getWidth(), height = frame.getBuffer().getHeight();
        if (width != frameWidth || height != frameHeight || frame.getRotation() != frameRotation) {
            frameWidth = width;
            frameHeight = height;
            frameRotation = frame.getRotation();
            if (listener != null) listener.onFrameResolutionChanged(width, height, frameRotation);
        }
    }
}
