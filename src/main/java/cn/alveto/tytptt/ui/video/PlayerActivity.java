/*
 * Shows a member's uploaded stream and leaves the screen on four kinds of exit. onCreate registers
 * the event handler, answers the upload, then starts pulling the URL. Every exit runs through
 * close, which is guarded by the closed flag. The close button, back, a connect error and
 * destruction call close(true), which sends bye. The member's bye, a closed live or going offline
 * call close(false) on the UI thread.
 */
package cn.alveto.tytptt.ui.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import cn.alveto.tytptt.R;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.pritedor.libwebrtc.VoipEvent;
import com.pritedor.libwebrtc.widget.PlayerView;

/**
 * Plays a member's uploaded video: VideoLibUtil opens it on VoipEvent's onUpload with the member's
 * id ("from"), name ("alias") and RTMP address ("url"). It answers the upload, pulls the stream
 * into a PlayerView, and closes when the member ends the upload or the close button is pressed
 * (which sends bye). While it is open its event handler is registered, so VoipEvent answers other
 * calls busy.
 */
public class PlayerActivity extends BaseActivity {
    private static final String TAG = "PlayerActivity";
    public PlayerView playerView;
    public TextView stateTv;
    public String from;
    public boolean closed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with finishActivity in onDestroy, so the stack holds this screen only while it
        // exists.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_player);
        if (MySharedPreferencesUtil.getKeepScreenBright(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        from = getIntent().getStringExtra("from");
        String alias = getIntent().getStringExtra("alias");
        String url = getIntent().getStringExtra("url");
        L.i(TAG, "play from:" + from + " url:" + url);

        playerView = findViewById(R.id.player_view);
        stateTv = findViewById(R.id.player_state_tv);
        ((TextView) findViewById(R.id.player_name_tv)).setText(TextUtils.isEmpty(alias) ? from : alias);
        findViewById(R.id.player_close_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close(true);
            }
        });

        // The handler is registered before the answer goes out, so a bye that follows the answer
        // already finds it.
        VoipEvent.getInstance().registerHandler(eventHandler);
        VoipEvent.getInstance().sendVideoUploadAnswer(from);
        playerView.setConnectListener(new PlayerView.OnConnectListener() {
            @Override
            public void onSuccess() {
                stateTv.setVisibility(View.GONE);
            }

            @Override
            public void onError(String msg) {
                L.e(TAG, "play error " + msg);
                Toast.makeText(PlayerActivity.this, R.string.failed_to_connect_to_server, Toast.LENGTH_SHORT).show();
                // A failed pull ends the session for both sides: the member gets a bye and the
                // screen finishes.
                close(true);
            }

            @Override
            public void onVideoSizeChanged(int videoWidth, int videoHeight) {
            }
        });
        playerView.setPullUrl(url);
        playerView.start();
    }

    @Override
    public void onBackPressed() {
        close(true);
    }

    @Override
    public void onDestroy() {
        // Covers the case where the system destroys the screen without close having run. If close
        // already ran, the closed flag makes this call do nothing.
        close(true);
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Stops the stream once; sendBye tells the member the viewer has left.
     */
    public void close(boolean sendBye) {
        // close can be reached more than once for one session. For example, onBye calls
        // close(false), whose finish leads to onDestroy calling close(true). This flag stops that
        // second call from sending a bye or stopping the player again.
        if (closed) {
            return;
        }
        closed = true;
        // Unregistered first, so events arriving during teardown no longer reach this screen and
        // VoipEvent stops treating it as busy.
        VoipEvent.getInstance().unregisterHandler(eventHandler);
        if (sendBye) {
            VoipEvent.getInstance().sendBye(from);
        }
        playerView.stop();
        finish();
    }

    public final VoipEvent.OnEventHandler eventHandler = new VoipEvent.OnEventHandler() {
        @Override
        public void onBye() {
            // Posted to the UI thread because close, the toast and the closed flag belong there,
            // whichever thread calls the handler.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PlayerActivity.this, R.string.finish, Toast.LENGTH_SHORT).show();
                    // false: the member has already left, so no bye is sent back.
                    close(false);
                }
            });
        }

        @Override
        public void onCloseLive(String roomId) {
            runOnUiThread(() -> close(false));
        }

        @Override
        public void onOffline() {
            runOnUiThread(() -> close(false));
        }
    };
}
