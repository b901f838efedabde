/*
 * Shows the user's last stored location on a small-screen settings page: longitude, latitude, an
 * accuracy text and the time of the stored fix. loadView decides what to show from isGpsEnabled()
 * and the string from MySP.getUserLocation. It puts dashes in every field when GPS is off or
 * nothing is stored. Screen setup runs in the fixed order bind, initTitlebar, init, initView,
 * loadView, and the hardware key handling matches the other small settings screens.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.pritedor.libwebrtc.R;

import java.text.DecimalFormat;

public class SmallPositionActivity extends UserBaseActivity {

    @BindView(2131297223)
    public View topView;
    @BindView(2131297242)
    public TextView groupNameTv;
    @BindView(R.id.scrollView)
    public ScrollView scrollView;
    @BindView(2131297270)
    public TextView mLongitude;
    @BindView(2131297264)
    public TextView mLatitude;
    @BindView(2131297244)
    public TextView mAccuracy;
    @BindView(2131297263)
    public TextView mLastTime;
    @BindView(2131297294)
    public TextView tv_state;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        this.setContentView(2131492938);
        // Binding has to come before initTitlebar and loadView, since both write to bound text
        // views.
        ButterKnife.bind(this);

        initTitlebar();
        init();
        initView();
        loadView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();


        // The title bar is tagged "position" and set not to fit system windows, unlike the
        // settings and language screens, which only call titleBar and init.
        mImmersionBar.titleBar(2131297223).fitsSystemWindows(false).addTag("position").init();

        groupNameTv.setText(ResUtil.getString(2131820883));

    }

    @Override
    public void initView() {
        super.initView();
    }

    @Override
    public void loadView() {
        super.loadView();
        boolean isgps = isGpsEnabled();
        if (isgps) {
            // The state text shows only while GPS reports enabled; with GPS off it is hidden, and
            // all four fields show dashes even if a location is stored.
            tv_state.setVisibility(View.VISIBLE);
            String locString = MySP.getUserLocation(context);
            // Six decimals are always printed, so 113.9 becomes "113.900000"; the replace turns a
            // comma decimal separator, produced under locales such as German, back into a dot.
            DecimalFormat df = new DecimalFormat("#.000000");
            if (!TextUtils.isEmpty(locString)) {
                // stored as "latitude,longitude"
                String[] gps = locString.split(",");
                // Index 1 is longitude and index 0 latitude, following the stored order; for
                // "22.5431,114.0579" longitude shows 114.057900 and latitude 22.543100.
                double no = Double.parseDouble(gps[1]);
                double na = Double.parseDouble(gps[0]);
                mLongitude.setText(df.format(no).replace(",", "."));
                mLatitude.setText(df.format(na).replace(",", "."));

                // Accuracy is a fixed text, not a stored value.
                mAccuracy.setText("10");
                mLastTime.setText(MySP.getUserLocationTime(context));
            } else {
                // GPS is on but nothing is stored: the state text stays visible while every value
                // shows dashes.
                mLongitude.setText("----");
                mLatitude.setText("----");
                mLastTime.setText("----");
                mAccuracy.setText("----");
            }

        } else {
            tv_state.setVisibility(View.GONE);
            mLongitude.setText("----");
            mLatitude.setText("----");
            mLastTime.setText("----");
            mAccuracy.setText("----");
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
                // launches SmallGroupMemberActivity; otherwise the targets swap, and the launch is
                // gated by IsFastClick.isFastClick().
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
    public void finish() {
        L.e("PositionActivity", "finish 开始读取资料，进行修改");
        super.finish();
    }

    @Override
    public void init() {
        super.init();
    }
}
