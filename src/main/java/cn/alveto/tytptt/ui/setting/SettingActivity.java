/*
 * Settings screen that shows the app version and lets the user toggle whether the app starts on
 * boot. onCreate registers the activity with ActivityStack, inflates the layout, binds the views,
 * and then sets up the toolbar and the views; onDestroy removes the activity from the stack again.
 * The boot flag is stored through MySharedPreferencesUtil, and both initView and toggleBootStart
 * read it back to choose the icon.
 */
package cn.alveto.tytptt.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.setting3Iv)
    public ImageView power;
    @BindView(R.id.version)
    public TextView version;
    @BindView(R.id.fTitleTv)
    public TextView tvName;
    @BindView(R.id.tv_power)
    public TextView tvPower;
    @BindView(R.id.tv_version)
    public TextView tvVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so the stack's entry lasts exactly as long as this
        // activity.
        ActivityStack.getInstance().addActivity(this);
        setContentView(2131492929);
        // Must come after setContentView, because binding searches the inflated layout, and
        // initTitlebar and initView below need the bound fields.
        ButterKnife.bind(this);

        initTitlebar();
        initView();
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The labels are set on every resume, not once in onCreate, so they are applied again each
        // time the screen comes back to the foreground.
        tvName.setText(2131820907);
        tvPower.setText(2131820886);
        tvVersion.setText(2131820889);
    }


    //初始化组件
    @Override
    public void initView() {
        super.initView();
        toolbar.setVisibility(View.VISIBLE);
        // A stored value of true selects the first image resource and false selects the second;
        // toggleBootStart uses the same mapping.
        power.setImageResource(MySharedPreferencesUtil.getBootStart(context) ? 2131231399 : 2131231398);
        version.setText(getVersionName(context));


    }

    @OnClick(R.id.setting_boot_rl)
    public void click(View view) {
        switch (view.getId()) {
            // This is the only id registered for click, so the default branch is never reached
            // through this binding.
            case R.id.setting_boot_rl:
                toggleBootStart();
                break;
            default:
                break;
        }
    }

    /**
     * 切换开机自启
     */
    public void toggleBootStart() {
        // The flag is written first and then read back to pick the icon. For example, false
        // becomes true, and the icon then matches initView's true branch.
        MySharedPreferencesUtil.setBootStart(context, !MySharedPreferencesUtil.getBootStart(context));
        power.setImageResource(MySharedPreferencesUtil.getBootStart(context) ? 2131231399 : 2131231398);
    }

    //初始化标题栏
    @Override
    public void initTitlebar() {
        super.initTitlebar();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back navigation only finishes the activity; onDestroy then removes it from
                // ActivityStack.
                finish();
            }
        });
    }

}
