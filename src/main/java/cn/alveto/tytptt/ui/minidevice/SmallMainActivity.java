/*
 * A menu screen with four image tiles that open the group list, member list, recorded files and
 * settings, plus a title label that follows the focused tile. onCreate registers with
 * ActivityStack, sets the layout, binds views, then runs init and initView, so the view fields
 * exist before initView adds focus listeners. Tile clicks go through onViewClicked; hardware keys
 * in onKeyDown open the same screens, with two key codes whose targets swap depending on isVVk()
 * or isV3().
 */
package cn.alveto.tytptt.ui.minidevice;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallRecordFileActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallSettingActivity;
import cn.alveto.tytptt.util.base.UserBaseActivity;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

public class SmallMainActivity extends UserBaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate and nulled on unbind, so they are usable only between
     * those calls.
     */
    @BindView(R.id.top_view)
    public View topView;
    @BindView(R.id.m_group)
    public ImageView mGroup;
    @BindView(R.id.m_group_members)
    public ImageView mGroupMembers;
    @BindView(R.id.m_history)
    public ImageView mHistory;
    @BindView(R.id.m_setting)
    public ImageView mSetting;
    @BindView(R.id.m_title)
    public TextView mTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        // The layout must be set before bind, since bind looks views up in it.
        setContentView(R.layout.small_activity_main);
        ButterKnife.bind(this);

        init();
        initView();


    }

    @Override
    public void init() {
        super.init();

        // Uses the immersion bar from the base class with top_view as the title bar, keeping that
        // view clear of the status bar.
        mImmersionBar.titleBar(R.id.top_view).init();

        // context and activity are base-class fields that the jump and launch calls in onKeyDown
        // and onViewClicked use, so they must be set before any key or click arrives.
        context = this;
        activity = this;
    }

    @Override
    public void initView() {
        super.initView();
        // Each listener acts only on gaining focus; losing it changes nothing, so the title always
        // shows the most recently focused tile.
        mGroup.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitle.setText(R.string.room_list);
                }
            }
        });

        mGroupMembers.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitle.setText(R.string.member_list);
                }
            }
        });

        mHistory.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitle.setText(R.string.main_call_list);
                }
            }
        });

        mSetting.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    mTitle.setText(R.string.main_setting);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown runs here and again at the return; only the second result is returned.
        super.onKeyDown(keyCode, event);

        L.e("keyCode.." + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");

                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");

                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e("你按下 左方向键..");

                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                L.e("你按下 右方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e("你按下 中间键..");
                break;
            // Key code 264 is only logged.
            case 264:
                L.e("你按下 p1方向键..");
                break;
            case 265:
                L.e("你按下 p2方向键..");
                // If isVVk() or isV3() is true, 265 opens the member list when
                // IsFastClick.isFastClick() allows it, otherwise the group list; 266 does the
                // reverse, so the two keys trade screens between the two cases.
                if (isVVk() || isV3()) {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                } else {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }
                break;
            case 266:
                L.e("你按下 p3方向键..");
                if (isVVk() || isV3()) {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                } else {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                }
                break;
            case KeyEvent.KEYCODE_F1:
                L.e("你按下 home方向键..");
                // Passes SmallPttActivity.class to ActivityStack.exitIsNotHaveMain.
                ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                break;
            case KeyEvent.KEYCODE_ENTER:
                L.e("KEYCODE_ENTER..");


                break;
        }
        // The base class decides whether the key counts as handled; the cases above never return
        // true themselves.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the member tile is gated by IsFastClick, matching the key paths; the other tiles open
     * their screens on every click.
     */
    @OnClick({R.id.m_group, R.id.m_group_members, R.id.m_history, R.id.m_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.m_group:
                jumpActivityNotFinish(context, SmallGroupActivity.class);
                break;
            case R.id.m_group_members:
                if (IsFastClick.isFastClick()) {
                    SmallGroupMemberActivity.launch(context);
                }
                break;
            case R.id.m_history:
                jumpActivityNotFinish(context, SmallRecordFileActivity.class);
                break;
            case R.id.m_setting:
                jumpActivityNotFinish(context, SmallSettingActivity.class);
                break;
        }
    }
}
