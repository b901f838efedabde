// Stand-in for org.webrtc.EglBase (WebRTC's Java API; its native library does not load on the JVM):
// a plain shared-context handle, no EGL work (frames are not rendered).
package org.webrtc;

public interface EglBase {
    interface Context {
    }

    Context getEglBaseContext();

    void release();

    static EglBase create() {
        return new EglBase() {
            private Context context = new Context() {
            };

            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
                context = null;
            }
        };
    }
}
