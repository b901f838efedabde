/*
 * Main settings list for the small-screen device. It shows the current account, app version,
 * location state, language choice and a power-saving check box, and routes taps on its rows to the
 * matching screens. init fills the labels once at creation, while onResume refreshes only the
 * account name each time the screen returns. The language label reads the same "language"
 * preference that SettingLanguageActivity writes. The power-saving flag is read and written
 * through MySharedPreferencesUtil.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.base.UserBaseActivity;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

public class SmallSettingActivity extends UserBaseActivity {

    @BindView(2131297223)
    public View topView;
    @BindView(2131297242)
    public TextView groupNameTv;
    @BindView(2131297055)
    public LinearLayout setting_battery_ll;
    @BindView(2131297048)
    public TextView settingAccount;
    @BindView(2131297054)
    public CheckBox settingBattery;
    @BindView(2131297069)
    public TextView settingPosition;
    @BindView(2131297085)
    public TextView settingVersion;
    @BindView(2131297063)
    public TextView settingLanguage;

    /**
     * One handler serves all six row ids: four open another screen, one toggles power saving and
     * one calls relaunchApp.
     */
    @OnClick({2131297084, 2131297086, 2131297064, 2131297056, 2131297070, 2131297062})
    public void click(View view) {
        switch (view.getId()) {
            case 2131297086:
                //跳转版本号界面
                jumpActivityNotFinish(context, SmallUpdateActivity.class);
                break;
            case 2131297084:
                //跳转用户列表
                jumpActivityNotFinish(context, SmallUserListActivity.class);
                break;
            case 2131297064:
                //跳转语言切换
                jumpActivityNotFinish(context, SettingLanguageActivity.class);
                break;
            case 2131297056:
                //点击电池模式

                if (settingBattery.isChecked()) {
                    MySharedPreferencesUtil.setPowerSaving(context, false);
                    settingBattery.setChecked(false);
                } else {
                    MySharedPreferencesUtil.setPowerSaving(context, true);
                    settingBattery.setChecked(true);
                }
                break;
            case 2131297070:
                jumpActivityNotFinish(context, SmallPositionActivity.class);
                //跳转定位设置
                break;
            // This row calls relaunchApp without changing any setting first.
            case 2131297062:
                relaunchApp();
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        this.setContentView(2131492942);
        // Binding comes before init because init writes to every bound label and to the check box.
        ButterKnife.bind(this);
        init();
        initView();
        loadView();
    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void loadView() {
        super.loadView();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshed on every resume rather than in init, so a name saved while another screen was
        // on top shows when this one returns.
        settingAccount.setText(MySharedPreferencesUtil.getNowUserName(context));
    }

    @Override
    public void init() {
        super.init();
        mImmersionBar.titleBar(2131297223).init();
        groupNameTv.setText(ResUtil.getString(2131820907));

        settingVersion.setText(getVersionName(context));

        boolean isgps = isGpsEnabled();
        // One of two strings chosen by isGpsEnabled() at creation; unlike the account name, it is
        // not refreshed on resume.
        String position = ResUtil.getString(isgps ? 2131820890 : 2131820891);
        settingPosition.setText(position);

        SharedPreferences sp = getSharedPreferences("language",MODE_PRIVATE);
        // The default 2, and any value other than 0 or 1, shows the system label, matching the
        // mapping in SettingLanguageActivity.
        int index = sp.getInt("language",2);
        if(index==0){
            settingLanguage.setText(2131820893);
        }else if(index == 1){
            settingLanguage.setText(2131820894);
        }else{
            settingLanguage.setText(2131821009);
        }

        settingBattery.setChecked(MySharedPreferencesUtil.getPowerSaving(context));

        // When isVVk() is true the whole power-saving row is hidden, though the check box state is
        // still loaded above.
        if(isVVk()){
            setting_battery_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);
        // Codes 265 and 266 return true at once; every other code, handled or not, ends by
        // returning the base class result.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e("你按下 中间键..");
                break;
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
            case 5:
                jumpActivityNotFinish(context, SmallMainActivity.class);
                break;
            case 264:
                L.e("你按下 p1方向键..");
                break;
            case 265:

                L.e("你按下 p2方向键..");
                // When isVVk() and isV3() are both false, 265 opens SmallGroupActivity and 266
                // launches SmallGroupMemberActivity; otherwise the two targets swap, and the
                // launch runs only if IsFastClick.isFastClick() returns true.
                if (!isVVk()&&!isV3()) {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                } else {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                }
                return true;
            case 266:
                L.e("你按下 p3方向键..");
                if (!isVVk()&&!isV3()) {
                    if (IsFastClick.isFastClick()) {
                        SmallGroupMemberActivity.launch(context);
                    }
                } else {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }
                return true;
            case 131:
                L.e("你按下 home方向键..");
                ActivityStack.getInstance().
                        exitIsNotHaveMain(SmallPttActivity.class);

                break;

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
