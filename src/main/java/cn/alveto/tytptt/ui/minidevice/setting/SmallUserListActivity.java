/*
 * Account screen for the current user. It shows the logged-in user's name and IP from the stored
 * account list, offers logout, and has a hidden five-tap toggle on the account row that switches
 * log saving on or off. onCreate binds the views, then runs initTitlebar, init, initView and
 * loadView in that order. Logout sets the mic flag and resets app state, marks the user logged
 * out, sends a command to the native PTT layer, and closes every activity. It then starts a splash
 * activity in a new task and kills the process. Key handling matches the update screen, plus D-pad
 * keys that are only logged.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.SplashNullActivity;
import cn.alveto.tytptt.model.UserInfo;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.FormatUtils;
import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.zalsaren.library.TVRecyclerView;

import java.util.List;

/*** 用户.登录界面*/
public class SmallUserListActivity extends UserBaseActivity {


    @BindView(R.id.view_title)
    public View topView;

    @BindView(R.id.tv_group_title)
    public TextView groupNameTv;

    @BindView(R.id.account_txt)
    public TextView mAccountName;
    @BindView(R.id.account_ip)
    public TextView mAccountIP;
    @BindView(R.id.group_recycler_view)
    public TVRecyclerView recyclerView;
    @BindView(R.id.rl_account)
    public RelativeLayout rl_account;
    @BindView(R.id.loginout_bn_now)
    public Button loginoutNowBtn;

    /**
     * Loaded in init from stored preferences; may be null.
     */
    public List<UserInfo> accountList;



    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar
                .titleBar(R.id.view_title)
                .addTag("userlist")
                .init();
        // Needs the bound title view, so initTitlebar must run after ButterKnife.bind.
        groupNameTv.setText(ResUtil.getString(R.string.setting_account));


    }


    /**
     * 初始化view
     */
    @Override
    public void initView() {

        super.initView();


    }

    @OnClick({R.id.loginout_bn_now})
    public void click(View v) {
        // The only handled id is the logout button; any other view does nothing.
        switch (v.getId()) {
            case R.id.loginout_bn_now:
                logout2();
                break;
            default:
                break;
        }
    }

    public final void logout2() {
        logout();
    }

    @Override
    public void loadView() {
        super.loadView();

    }

    /**进行初始化数据*/
    @Override
    public void init(){
        super.init();

        context=SmallUserListActivity.this;

        // Labels are filled only when a stored user name exists and some entry matches it. The
        // null and size checks below cover a missing or empty list, and null entries are skipped.
        accountList = MySP.getUserInfoList(context);

        // 加载用户名
        if (!TextUtils.isEmpty(MySharedPreferencesUtil.getUserName(context))) {

            if (accountList != null && accountList.size() > 0) {
                for (UserInfo userInfo : accountList) {
                    if (userInfo == null) {
                        continue;
                    }

                    // Every matching entry rewrites the labels, so with duplicate names the last
                    // match wins. With no match, the labels keep their layout text.
                    if (MySharedPreferencesUtil.getUserName(context).equals(userInfo.getUserName())) {
                        mAccountName.setText(FormatUtils.format(R.string.account_name, userInfo.getUserName()));
                        mAccountIP.setText(FormatUtils.format(R.string.account_ip, userInfo.getUserIp()));
                    }

                }

            }

        }


        /**打开日志开关*/
        IsFastClick.listenMultiClick(rl_account, 5, new IsFastClick.MultiClickListener() {
            @Override
            public void onMultiClick(View view, int clickCount) {
                boolean isSave = LibConfig.saveLog();

                LibConfig.setSaveLog(!isSave);

                showSaveLogToast(SmallUserListActivity.this,ResUtil.getString(!isSave?R.string.open_record_log:R.string.close_record_log));

            }

            @Override
            public void onClick(View view) {

            }

            @Override
            public void onDoubleClick(View view) {

            }
        });

    }

    /**
     * Static helper so the anonymous listener can show a toast through an explicit activity.
     */
    public static void showSaveLogToast(SmallUserListActivity activity, String message){
        activity.showNormalToast(message);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityStack.getInstance().addActivity(this);

        setContentView(R.layout.activity_user_list_activity);
        ButterKnife.bind(this);


        // Order matters: initTitlebar and init write to views that ButterKnife.bind has just
        // filled.
        initTitlebar();
        init();
        initView();

        loadView();




    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_STEM_PRIMARY:

                L.e("你按下 p1方向键..");
                break;
            case KeyEvent.KEYCODE_STEM_1:
                L.e("你按下 p2方向键..");
                // isVVk() or isV3() swaps which screen each stem key opens; these two cases
                // consume the key by returning true.
                if (isVVk() || isV3()) {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                } else {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }
                return true;
            case KeyEvent.KEYCODE_STEM_2:
                L.e("你按下 p3方向键..");
                if (isVVk() || isV3()) {

                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                } else {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_F1:
                L.e("你按下 home方向键..");
                ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                break;
            case KeyEvent.KEYCODE_CALL:
                jumpActivityNotFinish(context, SmallMainActivity.class);
                break;
            // The ENTER and D-pad cases only log, then fall through to the final super call.
            case KeyEvent.KEYCODE_ENTER:
                L.e("KEYCODE_ENTER..");
                break;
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

        }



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
    public void exitAndRestart() {
        Intent intent = new Intent(MyApp.getInstance2(), SplashNullActivity.class);
        // FLAG_ACTIVITY_NEW_TASK starts the splash in its own task, because logout closes every
        // activity before this runs.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isrestart", false);
        startActivity(intent);
        //杀死进程
        Process.killProcess(Process.myPid());
    }

    @Override
    public void logout() {
        /**退出*/
        AppConstants.micMuted = true;
        // State is reset and the login flag is cleared before the activities close and the process
        // dies.
        AppConstants.resetState();
        MySP.setUserLogin(context,false);
        // Sends this command string to the native PTT layer before all activities close.
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
        ActivityStack.getInstance().exitAll();
        exitAndRestart();
    }


}
