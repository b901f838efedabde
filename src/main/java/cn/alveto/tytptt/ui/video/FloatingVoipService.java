/*
 * Runs one video call at a time inside a started service that draws its own full-screen window
 * over other apps. onStartCommand reads the call parameters, builds the overlay, pauses VOX and
 * hands the renderers and eventHandler to VoipEvent.call. After that, the user's buttons go
 * through onClick and the call's events through eventHandler, and every ending is routed into
 * close. The flags callOut, accepted and connected decide which message the end button sends. The
 * closed flag blocks a second start, a second teardown and view updates after teardown.
 */
package cn.alveto.tytptt.ui.video;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.record.AudioRecordManager;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.pritedor.libwebrtc.CallMode;
import com.pritedor.libwebrtc.VoipEvent;

import org.webrtc.CustomSurfaceViewRenderer;

/**
 * The video call window that VideoLibUtil.startVoipService starts, for a call out (dialOut,
 * "call_out" true) or a call in (VoipEvent's onCallIn, with the caller's offer in "sdp"). It shows a
 * full-screen overlay with the remote video, the own camera in a corner, and answer, hang-up and
 * switch-camera buttons, and runs the call through VoipEvent.call, whose Session sends this
 * service's handler the call's events. The PTT recorder and VOX are paused for the call; at its end
 * VoipEvent.hangup() lets VideoLibUtil's onHangup restore them.
 */
public class FloatingVoipService extends Service implements View.OnClickListener {
    private static final String TAG = "FloatingVoipService";
    /**
     * Created when the service is constructed, which Android does on the main thread, so every
     * posted Runnable runs there and may touch the views.
     */
    private final Handler handler = new Handler();

    /**
     * Set by showOverlay; set back to null when adding the window fails or when close removes it.
     */
    private View floatingView;
    private WindowManager windowManager;
    private CustomSurfaceViewRenderer remoteView;
    private CustomSurfaceViewRenderer localView;
    private TextView stateView;
    private Chronometer durationView;
    private View acceptView;

    /**
     * Per-call state, reset at the start of each call in onStartCommand.
     */
    private boolean callOut;
    private boolean accepted;
    private boolean connected;
    /**
     * Starts true so the first start is accepted. It is false while a call is in progress, and
     * close sets it back to true.
     */
    private boolean closed = true;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Every exit returns START_NOT_STICKY, so a killed service is not restarted with a stale call
     * intent.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // One call at a time: a second start while the window is up is dropped.
        if (intent == null || !closed) {
            return START_NOT_STICKY;
        }
        String from = intent.getStringExtra("from");
        String to = intent.getStringExtra("to");
        String alias = intent.getStringExtra("alias");
        String sdp = intent.getStringExtra("sdp");
        // Missing extras fall back to CallMode.NORMAL and to a call out.
        int mode = intent.getIntExtra("mode", CallMode.NORMAL);
        callOut = intent.getBooleanExtra("call_out", true);
        // A call out counts as accepted from the start; a call in does only when auto-answer is
        // on. Example: for a call in with AutoAnswer() false, accepted is false, so the accept
        // button shows and tapping end now sends reject.
        accepted = callOut || VoipEvent.getInstance().AutoAnswer();
        connected = false;
        closed = false;
        L.i(TAG, "call from:" + from + " to:" + to + " mode:" + mode + " callOut:" + callOut);

        showOverlay();
        // showOverlay leaves floatingView null when the WindowManager refuses the window.
        if (floatingView == null) {
            Toast.makeText(this, R.string.connfail, Toast.LENGTH_SHORT).show();
            // No call was placed yet, so closed is reset directly instead of through close, which
            // would also call hangup.
            closed = true;
            stopSelf();
            return START_NOT_STICKY;
        }
        ((TextView) floatingView.findViewById(R.id.peer_name_tv)).setText(TextUtils.isEmpty(alias) ? (callOut ? to : from) : alias);
        // The title above shows the alias if it is non-empty; otherwise it shows to for a call out
        // and from for a call in. The state text and the accept button follow the same callOut and
        // accepted values.
        stateView.setText(callOut ? R.string.screens_calling : R.string.screens_incoming_video);
        acceptView.setVisibility(accepted ? View.GONE : View.VISIBLE);

        // VOX is turned off only when the stored level is above zero; at zero the recorder is left
        // as it is.
        if (MySharedPreferencesUtil.getVox(this) > 0) {
            AudioRecordManager.getInstance().release();
            MediaUtil.setVox(0);
        }
        // When call returns false, close still calls hangup, so what was paused above is restored
        // the same way as after a normal end.
        boolean started = VoipEvent.getInstance().call(this, from, to, sdp, mode, "", 0, "", callOut, "",
                localView, remoteView, eventHandler);
        if (!started) {
            Toast.makeText(this, R.string.connfail, Toast.LENGTH_SHORT).show();
            close();
        }
        return START_NOT_STICKY;
    }

    /**
     * If the service is stopped from outside while a call is open, the peer is sent bye before
     * teardown. After close has run, closed is true and this does nothing.
     */
    @Override
    public void onDestroy() {
        if (!closed) {
            VoipEvent.getInstance().bye();
            close();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Hiding the button at once stops a second tap from calling accept again; accepted
            // then makes the end button send bye.
            case R.id.acceptView:
                accepted = true;
                acceptView.setVisibility(View.GONE);
                VoipEvent.getInstance().accept();
                break;
            case R.id.endView:
                // A call out not yet connected is cancelled and a call in not answered is
                // rejected; any other call is ended with bye.
                if (connected || (!callOut && accepted)) {
                    VoipEvent.getInstance().bye();
                } else {
                    VoipEvent.getInstance().reject();
                }
                // close runs at once without waiting for the peer. Any end event that arrives
                // later is dropped by the closed check in endWith.
                close();
                break;
            case R.id.switchCameraView:
                VoipEvent.getInstance().switchCamera();
                break;
        }
    }

    /**
     * The child views and listeners are set up before the window is added, so these fields are
     * assigned even if addView then fails.
     */
    private void showOverlay() {
        floatingView = View.inflate(this, R.layout.view_floating_voip, null);
        remoteView = new CustomSurfaceViewRenderer(this);
        ((FrameLayout) floatingView.findViewById(R.id.remote_video_fl)).addView(remoteView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        localView = new CustomSurfaceViewRenderer(this);
        // The own camera is drawn above the remote video.
        localView.setZOrderMediaOverlay(true);
        ((FrameLayout) floatingView.findViewById(R.id.local_video_fl)).addView(localView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stateView = floatingView.findViewById(R.id.call_state_tv);
        durationView = floatingView.findViewById(R.id.durationTextView);
        acceptView = floatingView.findViewById(R.id.acceptView);
        acceptView.setOnClickListener(this);
        floatingView.findViewById(R.id.endView).setOnClickListener(this);
        floatingView.findViewById(R.id.switchCameraView).setOnClickListener(this);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Full screen, with a pixel format that has an alpha channel.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // From Android O on, apps must use TYPE_APPLICATION_OVERLAY for such windows; older
        // releases use TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // Keeps the screen on only while this window is shown, and only if the keep-bright
        // preference is set.
        if (MySharedPreferencesUtil.getKeepScreenBright(this)) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        }
        try {
            windowManager.addView(floatingView, layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
            // Adding fails, for example, without overlay permission; the null is how
            // onStartCommand learns that the window is not shown.
            floatingView = null;
        }
    }

    /**
     * Shows why the call ended and closes the window; the Session has already ended the call.
     */
    private void endWith(final int messageId) {
        // Posted so the toast and teardown run on the main thread, whatever thread reports the
        // event. closed is checked inside run because the user or an earlier event may have closed
        // the window in the meantime.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (closed) {
                    return;
                }
                Toast.makeText(FloatingVoipService.this, messageId, Toast.LENGTH_SHORT).show();
                close();
            }
        });
    }

    private void close() {
        // Repeated calls return here, so hangup and the window removal happen once per call.
        if (closed) {
            return;
        }
        closed = true;
        // Drops queued Runnables, such as a pending onConnected or endWith, so none of them runs
        // against released views.
        handler.removeCallbacksAndMessages(null);
        VoipEvent.getInstance().hangup();
        if (floatingView != null) {
            // The timer and both renderers are released before the window is removed from the
            // WindowManager.
            durationView.stop();
            localView.release();
            remoteView.release();
            try {
                windowManager.removeView(floatingView);
            } catch (Exception e) {
                e.printStackTrace();
            }
            floatingView = null;
        }
        // Stopping the service leads to onDestroy, which sees closed as true and sends nothing
        // more.
        stopSelf();
    }

    /**
     * Each callback only posts to handler, so view and flag changes happen on the main thread.
     */
    private final VoipEvent.OnEventHandler eventHandler = new VoipEvent.OnEventHandler() {
        @Override
        public void onAccept() {
            handler.post(() -> stateView.setText(R.string.screens_connecting));
        }

        @Override
        public void onConnected() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (closed) {
                        return;
                    }
                    // From now on the end button sends bye rather than reject.
                    connected = true;
                    stateView.setVisibility(View.GONE);
                    durationView.setVisibility(View.VISIBLE);
                    // The base is now, so the timer starts at zero when the media connects.
                    durationView.setBase(SystemClock.elapsedRealtime());
                    durationView.start();
                }
            });
        }

        // Each ending event maps to a toast text through endWith, which also closes the window and
        // calls hangup.
        @Override
        public void onBye() {
            endWith(R.string.call_hang_up);
        }

        @Override
        public void onReject(String from, String to) {
            endWith(R.string.reject);
        }

        @Override
        public void onBusy() {
            endWith(R.string.the_peer_is_busy);
        }

        @Override
        public void onOffline() {
            endWith(R.string.peer_offline);
        }

        @Override
        public void onNotAnswer() {
            endWith(R.string.screens_no_answer);
        }

        @Override
        public void onDisconnected() {
            endWith(R.string.disconnected);
        }

        @Override
        public void onCreateRoomFailed(String reason) {
            endWith(R.string.failed_to_connect_to_server);
        }

        @Override
        public void onNotSupported(String reason) {
            endWith(R.string.connfail);
        }

        @Override
        public void onNetworkPoor() {
            // Only a warning; the call stays up.
            handler.post(() -> Toast.makeText(FloatingVoipService.this, R.string.screens_network_poor, Toast.LENGTH_SHORT).show());
        }
    };
}
