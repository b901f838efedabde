/*
 * Shows the stored position status, longitude, latitude and time, and lets the user switch
 * position reporting on and off. It also sends the stored location to the native PTT layer as a
 * GPS patrol command. The switch state lives in shared preferences and is mirrored into a data
 * object read asynchronously from a file, which each toggle rewrites. onCreate runs binding, title
 * bar, init, initView and loadView in that order, and onResume refills every label and location
 * field. The activity is the native NFC listener from init to onDestroy and shows send results as
 * toasts.
 */
package cn.alveto.tytptt.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.NfcListener;

import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.text.DecimalFormat;

/**
 * 定位
 */
public class PositionActivity extends UserBaseActivity implements NfcListener {


    public String logTag9 = "position";
    @BindView(R.id.f_toolbar_title_tv)
    public TextView fTitleTv;

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.f_fl_contentView)
    public FrameLayout frameLayout;
    /**
     * Cache of the stored position switch. toggleLocation and loadView refresh it from
     * preferences.
     */
    public boolean locationEnabled = false;
    @BindView(R.id.tv_position)
    public TextView tvPosition;
    @BindView(R.id.tv_status)
    public TextView tvStatus;
    @BindView(R.id.tv_longitude)
    public TextView tvLongitude;
    @BindView(R.id.tv_latitude)
    public TextView tvLatitude;
    @BindView(R.id.tv_time)
    public TextView tvTime;
    @BindView(R.id.tv_notice)
    public TextView tvNotice;
    @BindView(R.id.tv_hint)
    public TextView tvHint;

    @BindView(R.id.setting_item3_iv)
    public ImageView setting3Iv;

    @BindView(R.id.setting_boot_rl)
    public RelativeLayout settingBootRl;

    @BindView(R.id.top_view)
    public View topView;

    @BindView(R.id.setting_txt_1)
    public TextView settingTxt1;

    @BindView(R.id.setting_txt_2)
    public TextView settingTxt2;

    @BindView(R.id.setting_txt_3)
    public TextView settingTxt3;

    @BindView(R.id.setting_txt_4)
    public TextView settingTxt4;

    @BindView(R.id.setting_txt_5)
    public TextView settingTxt5;



    @BindView(R.id.refresh_layout)
    public SmartRefreshLayout refreshLayout;



    @BindView(R.id.r_toolbar_title_tv)
    public TextView rTitleTv;
    /**
     * Stays null until the asynchronous file read returns non-null data. While it is null,
     * toggling changes only the preferences and icon, not the file.
     */
    public DataWriteDto writeData;

    @BindView(R.id.gps_patrol_tv)
    public TextView gps_patrol_tv;//GPS 巡更



    @Override
    public void init() {
        super.init();
        context = this;
        activity = this;
        MyApp.getInstance().getPttNative().setNfcListener(this);
        // The callback may run after the screen is shown; a null result leaves writeData
        // unchanged.
        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
            @Override
            public void onRead(DataWriteDto data) {
                L.e(logTag9, "开始读取资料，进行修改");
                if (data != null) {
                    writeData = data;
                }
            }
        });
    }


    @OnClick({R.id.setting_item3_iv})
    public void onViewClicked() {
        toggleLocation();
    }






    public void toggleLocation() {
        // Flips the stored value, not the cached field. For example, a stored false gives true,
        // which is saved, copied into writeData if present, and written to the file.
        locationEnabled =  !MySharedPreferencesUtil.getPositionStatus(context);
        MySharedPreferencesUtil.setPositionStatus(context, locationEnabled);
        if (writeData != null) {
            writeData.setLocation(locationEnabled);
            MainFilesUtils.writeDataFile(writeData);
        }
        // The icon is read back from preferences, so it shows what was saved.
        setting3Iv.setImageResource( MySharedPreferencesUtil.getPositionStatus(context) ? R.drawable.switch_on : R.drawable.switch_off);
        loadView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();

        mImmersionBar.titleBar(R.id.top_view)
                .fitsSystemWindows(false)
                .addTag("position")
                .init();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initView() {
        super.initView();
        setting3Iv.setImageResource( MySharedPreferencesUtil.getPositionStatus(context) ? R.drawable.switch_on : R.drawable.switch_off);

    }

    @Override
    public void loadView() {
        super.loadView();
        locationEnabled = MySharedPreferencesUtil.getPositionStatus(context);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_position);
        ButterKnife.bind(this);
        // Order matters: binding fills toolbar and setting3Iv, and init sets context, which
        // initView and loadView pass to the preference reads.
        initTitlebar();
        init();
        initView();
        loadView();

    }

    @Override
    public void onDestroy() {
        // Cleared before finishing, so the native layer stops calling back into this instance.
        MyApp.getInstance().getPttNative().setNfcListener(null);


        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }




    @Override
    public void onResume() {
        super.onResume();
        fTitleTv.setText(ResUtil.getString(R.string.setting_txt_2_2));
        tvPosition.setText(R.string.position_title1);
        tvStatus.setText(R.string.position_title2);
        tvLongitude.setText(R.string.position_title3);
        tvLatitude.setText(R.string.position_title4);
        tvTime.setText(R.string.position_title5);
        tvNotice.setText(R.string.position_btn);
        tvHint.setText(R.string.position_content);
        gps_patrol_tv.setText(R.string.str_gps_patrol);


        // Values appear only if GPS is on and a location string is stored; otherwise all four
        // fields read ----.
        if (isGpsEnabled()) {

            String userLocation = MySP.getUserLocation(context);
            L.i(logTag9,"position--->" + userLocation);


            DecimalFormat df = new DecimalFormat("#.000000");
            if (!TextUtils.isEmpty(userLocation)) {
                // The stored string is split on commas; index 1 fills settingTxt2 and index 0
                // fills settingTxt3. A string without a comma, or with a part that is not a
                // number, throws here.
                String[] split = userLocation.split(",");
                double lnt = Double.parseDouble(split[1]);
                double lat = Double.parseDouble(split[0]);
                settingTxt1.setText(ResUtil.getString(R.string.position_success));

                // Six fixed decimals, so 113.25 becomes 113.250000. The replace turns a comma
                // decimal separator, which some locales produce, into a dot.
                settingTxt2.setText(df.format(lnt).replace(",","."));
                settingTxt3.setText(df.format(lat).replace(",","."));
                settingTxt4.setText(MySP.getUserLocationTime(PositionActivity.context));


            } else {
                settingTxt1.setText("----");
                settingTxt2.setText("----");
                settingTxt3.setText("----");
                settingTxt4.setText("----");
            }
        } else {
            settingTxt1.setText("----");
            settingTxt2.setText("----");
            settingTxt3.setText("----");
            settingTxt4.setText("----");
        }
    }
    @OnClick({
            R.id.gps_patrol_tv,

    })
    public void click(View v) {
        switch (v.getId()) {
            case R.id.gps_patrol_tv:
                L.i(logTag9, "GPS 巡更");

                String userLocation = MySP.getUserLocation(context);
                // Nothing is sent if GPS is off or no location is stored; a toast tells the user
                // instead.
                if (!isGpsEnabled() || TextUtils.isEmpty(userLocation)) {
                    L.i(logTag9, "GPS未打开或没定位信息");
                    CusBgToast.showToast(getString(R.string.aaa_no_location));
                    return;
                }

                DecimalFormat df = new DecimalFormat("#.000000");
                String[] split = userLocation.split(",");
                double lnt = Double.parseDouble(split[0]);
                double lat = Double.parseDouble(split[1]);
                // Both coordinates with six decimals, each followed by a comma
                String commd= df.format(lnt).replace(",",".") + "," + df.format(lat).replace(",", ".") + ",";
                L.i(logTag9, "GPS 巡更 userLocation "+commd);
                // Example: parts 113.25 and 22.5 give 113.250000,22.500000, which stringToHex
                // encodes between the fixed prefix and the trailing 00 and CRLF.
                String atCmd = "78000001" + SwapHex.stringToHex(commd) + "00\r\n";
                L.i(logTag9,"send gps "+atCmd);
                MyApp.getInstance().getPttNative().pttNativeSendAtCmd(atCmd);
                break;


            default:
                break;
        }
    }



    /**
     * Send results may arrive off the UI thread, so the toast is posted to it.
     */
    @Override
    public void onSendFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                CusBgToast.showToast(getString(R.string.aaa_al_gps_location_fail));
            }
        });

    }

    @Override
    public void onSendSucceeded() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CusBgToast.showToast(getString(R.string.aaa_al_gps_location_success));
            }
        });

    }
}
