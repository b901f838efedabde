/*
 * Shows a language picker with three rows (Chinese, English, system) and keeps the choice as an
 * int under the key "language" in the private preferences file "language", where 0 and 1 follow
 * the note below and any other value, including the default 2, means system. init reads that int
 * and shows exactly one check mark. A short tap only shows a toast, while a long press calls
 * changeLanguage. changeLanguage skips an unchanged index; otherwise it updates the resource
 * locale, broadcasts "unipro.language.set", saves the index and calls relaunchApp.
 * SmallSettingActivity reads the same key for its label.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.base.UserBaseActivity;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

public class SettingLanguageActivity extends UserBaseActivity {


    @BindView(2131297223)
    public View topView;
    @BindView(2131297242)
    public TextView groupNameTv;

    /**
     * The three rows are wired by SettingLanguageActivity_ViewBinding to both onViewClicked and
     * onLongClick.
     */
    @BindView(2131296992)
    public RelativeLayout rlChinese;
    @BindView(2131296993)
    public RelativeLayout rlEnglish;
    @BindView(2131296994)
    public RelativeLayout rlSystem;

    /**
     * Check marks for the rows; init leaves exactly one of them VISIBLE and the other two GONE.
     */
    @BindView(2131296658)
    public ImageView ivChinese;
    @BindView(2131296659)
    public ImageView ivEnglish;
    @BindView(2131296660)
    public ImageView ivSystem;

    //index 0 中文  index 1 英文

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        this.setContentView(2131492930);
        // Binding must come before init, because init writes to groupNameTv and the check-mark
        // views, which stay null until ButterKnife fills them.
        ButterKnife.bind(this);
        init();
        initView();
    }

    @Override
    public void init() {
        super.init();
        context = this;
        activity = this;

        mImmersionBar.titleBar(2131297223).init();

        groupNameTv.setText(ResUtil.getString(2131820896));

        //读取配置
        SharedPreferences sp = getSharedPreferences("language",MODE_PRIVATE);
        // A missing key yields 2, so a fresh install shows the system row as chosen; any other
        // stored value such as 5 also lands in the final else.
        int index = sp.getInt("language",2);

        if(index == 0){
            ivChinese.setVisibility(View.VISIBLE);
            ivEnglish.setVisibility(View.GONE);
            ivSystem.setVisibility(View.GONE);
        }else if(index == 1){
            ivChinese.setVisibility(View.GONE);
            ivEnglish.setVisibility(View.VISIBLE);
            ivSystem.setVisibility(View.GONE);
        }else {
            ivChinese.setVisibility(View.GONE);
            ivEnglish.setVisibility(View.GONE);
            ivSystem.setVisibility(View.VISIBLE);
        }
    }

    @OnLongClick({2131296994, 2131296992, 2131296993})
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case 2131296992:
                //切换中文
                changeLanguage(0);//0 中 1 英
                break;
            case 2131296993:
                //切换英文
                changeLanguage(1);
                break;
            case 2131296994:
                //切换系统
                changeLanguage(2);
                break;
        }
        // Returning true consumes the long press, so Android does not also deliver a click and the
        // toast in onViewClicked is not shown after a switch.
        return true;
    }

    /**
     * A short tap on any of the three rows does the same thing: it only shows a toast and leaves
     * the stored choice untouched.
     */
    @OnClick({2131296994, 2131296992, 2131296993})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296994:
            case 2131296992:
            case 2131296993:

                showToast(context, ResUtil.getString(2131820965));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);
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
                // The branches for 265 and 266 mirror each other. When isVVk() and isV3() are both
                // false, 265 opens SmallGroupActivity and 266 launches SmallGroupMemberActivity;
                // otherwise the targets swap. The launch happens only when
                // IsFastClick.isFastClick() returns true.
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

    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Takes 0, 1 or 2 as mapped in onLongClick. If the index equals the stored one, for example
     * stored 1 and a long press on English, it shows a toast and returns before anything is
     * broadcast, saved or relaunched.
     */
    public final void changeLanguage(int index) {
        SharedPreferences sp = getSharedPreferences("language",MODE_PRIVATE);
        int oldindex = sp.getInt("language",2);

        if (oldindex == index) {
            showToast(context, ResUtil.getString(2131820999));
            return;
        }

        final android.content.Intent intent = new android.content.Intent("unipro.language.set");
        android.content.res.Resources r = getResources();
        android.util.DisplayMetrics metrics = r.getDisplayMetrics();
        android.content.res.Configuration c = r.getConfiguration();
        L.d("执行","changeLanguage: "+index);
        // Index 2 matches neither branch, so the configuration keeps its current locale and the
        // broadcast goes out without language or country extras; the index is still saved and
        // relaunchApp still runs.
        if (index == 1) {
            c.locale = java.util.Locale.ENGLISH;
            intent.putExtra("language", "en");
            intent.putExtra("country", "US");
        } else if(index == 0){
            // Chinese maps to the traditional Chinese locale and is broadcast as language "zh"
            // with country "HK", while English goes out as "en" and "US".
            c.locale = java.util.Locale.TRADITIONAL_CHINESE;
            intent.putExtra("language", "zh");
            intent.putExtra("country", "HK");
        }

        sendBroadcast(intent);
        r.updateConfiguration(c, metrics);

        SharedPreferences sharedPreferences = getSharedPreferences("language",MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("language", index);
        // apply updates the in-memory preferences at once and writes the file in the background,
        // so reads of the key in this process already see the new index when relaunchApp runs.
        editor.apply();

        relaunchApp();
    }
}
