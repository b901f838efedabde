package cn.alveto.tytptt.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.CallListener;
import cn.alveto.tytptt.util.receiver.PTTReceiver;
import cn.alveto.tytptt.util.record.AudioRecordManager;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.util.List;

/**
 * The phone UI's temporary or single call screen, opened by UserBaseActivity's CallPhoneListener
 * when a call is set up (84 成功) or entered (84 临时呼叫). Talk works as in SmallCallActivity:
 * the talk button or the PTT key runs UserBaseActivity's talk session, the engine's speaker (83)
 * and play status (8b) come through the CallListener. Hanging up re-enters the group
 * (090000 + group id); the engine's exit notice then closes the screen through
 * UserBaseActivity.stopCallback.
 */
public class CallActivity extends UserBaseActivity implements CallListener {

    public String logTag = "CallActivity";
    public TextView titleTv;
    public TextView callPeerTv;
    public MarqueeTextView userTv;
    public TextView userTalkTv;
    public TextView pttTalkBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed again in onDestroy.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_call);
        titleTv = findViewById(R.id.f_title_tv);
        callPeerTv = findViewById(R.id.call_peer_tv);
        userTv = findViewById(R.id.user_tv);
        userTalkTv = findViewById(R.id.user_talk_tv);
        pttTalkBtn = findViewById(R.id.ptt_talk_btn);

        initTitlebar();
        init();
        initView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.top_view).fitsSystemWindows(false).addTag("call").init();
        // From here on, the engine's call callbacks (speaker, play status, login) come to this
        // screen.
        MyApp.getInstance2().getPttNative().setCallListener(this);
        // The call prompt plays after 2 s, once the entry tone of the call notice has finished.
        new Handler().postDelayed(() -> {
            MediaUtil.getInstance();
            MediaUtil.release();
            MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[2], false, 0.05f);
        }, 2000);
    }

    @Override
    public void init() {
        super.init();
        // Shared helpers read these statics; showOwnName uses context to look up the user's name.
        BaseActivity.activity = this;
        BaseActivity.context = this;
        titleTv.setText(ResUtil.getString(R.string.string_come_private));
        // An outgoing call keeps the called names in groupId, an incoming temporary call the
        // caller's name in singleCallName; both are ';'-separated.
        String peers = TextUtils.isEmpty(AppConstants.groupId) ? AppConstants.singleCallName : AppConstants.groupId;
        // Example: "A;B;" is shown as "A B ".
        callPeerTv.setText(peers.replace(";", " "));
    }

    @Override
    public void initView() {
        super.initView();
        userTv.setMarqueeEnable(true);
        showOwnName();
        // The screen opens in the not-talking state until the talk session reports otherwise.
        userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));

        pttTalkBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Playback is stopped before talking starts. pttDown is set before the session
                    // loads so the shared PTT flag matches the button.
                    stopPlaybackAndReset();
                    PTTReceiver.pttDown = true;
                    loadTouchPTTDown();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    PTTReceiver.pttDown = false;
                    onPttUp(true);
                }
                // Consuming ACTION_DOWN is what makes the view deliver the matching ACTION_UP to
                // this listener.
                return true;
            }
        });
        findViewById(R.id.record_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaying is not allowed while the app is in the background.
                if (IsFastClick.isFastClick() && !AppConstants.backgroundFlag) {
                    togglePlayRecord();
                }
            }
        });
        findViewById(R.id.call_out_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFastClick.isFastClick()) {
                    // Unlike the back key, the button closes the screen at once instead of waiting
                    // for the exit notice.
                    AppConstants.selectedIndex = -1;
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("090000" + AppConstants.phoneNumber);
                    finish();
                }
            }
        });
    }

    public void showOwnName() {
        String name = MySharedPreferencesUtil.getNowUserName(context);
        // The name is null when none is stored, and the network-error text is shown instead.
        userTv.setText(name == null ? ResUtil.getString(R.string.string_net_error) : name);
    }

    /**
     * Called by the talk session on start (true) and stop (false), possibly from the countdown
     * thread, so the views are updated through post.
     */
    @Override
    public void onTalkStateChanged(final boolean on) {
        super.onTalkStateChanged(on);
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                if (on) {
                    showOwnName();
                    userTalkTv.setText(ResUtil.getString(R.string.string_is_talking));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.text_color));
                } else {
                    userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.phone_text_sub));
                }
            }
        });
    }

    /**
     * Members are not listed on this screen.
     */
    @Override
    public void onMemberList(List<GroupMemberInfoDto> members) {
    }

    /**
     * 1: another member's voice is being played, 0: it has ended.
     */
    @Override
    public void onPlayStatus(final int status) {
        userTalkTv.post(new Runnable() {
            @Override
            public void run() {
                if (status == 1) {
                    // When another member starts talking, any local playback is stopped first.
                    stopPlaybackAndReset();
                    userTalkTv.setText(ResUtil.getString(R.string.string_is_talking));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.text_call_list));
                } else if (status == 0) {
                    showOwnName();
                    userTalkTv.setText(ResUtil.getString(R.string.string_finish_talk));
                    userTalkTv.setTextColor(ResUtil.getColor(R.color.phone_text_sub));
                }
            }
        });
    }

    @Override
    public void onSpeaker(final String name) {
        userTv.post(new Runnable() {
            @Override
            public void run() {
                // An empty or blank speaker name means nobody else is talking, so the user's own
                // name is shown.
                if (name.trim().length() == 0) {
                    showOwnName();
                } else {
                    userTv.setText(name);
                }
            }
        });
    }

    /**
     * Only status 2 is online; any other status ends the call screen.
     */
    @Override
    public void onLoginStatus(int status) {
        super.onLoginStatus(status);
        if (status != 2) {
            // The status may arrive on an engine thread, so finish runs on the UI thread.
            runOnUiThread(this::finish);
        }
    }

    /**
     * Back does not close the screen: it sends the end command like the hang-up button and the
     * screen closes on the engine's exit notice.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Repeated presses send at most one end command per fast-click window. The key is
            // consumed either way, so back never closes the screen by itself.
            if (IsFastClick.isFastClick()) {
                L.e(logTag, "back: end call");
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("090000" + AppConstants.phoneNumber);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        stopPlaybackAndReset();
        // Cleared so the next call screen does not show this call's peers and the next temporary
        // call starts from empty.
        AppConstants.groupId = "";
        AppConstants.groupName = "";
        AppConstants.selectedIndex = -1;
        cancelCallTimer();
        AudioRecordManager.getInstance().stopRecord();
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
