/*
 * Shows the settings screen and keeps each switch icon, label, popup list and spinner in step with
 * values stored through MySharedPreferencesUtil. onAttach saves the context and activity, and
 * onCreateView binds the views and has initView paint every switch from its stored flag and wire
 * the exit-time spinner. onResume then reloads the labels and option arrays from resources. Taps
 * reach click, which opens another screen, flips a stored flag through a toggle method, asks for
 * overlay permission before changing a floating button, or opens a selection popup. Each toggle
 * writes the inverted flag and reads it back to choose the on or off icon, and some then pass the
 * new value to MainActivity, a receiver or a floating view.
 */
package cn.alveto.tytptt.ui.setting;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SDCardUtils;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.receiver.BatteryLevelReceiver;
import cn.alveto.tytptt.util.receiver.HeartBeatReceiver;
import cn.alveto.tytptt.util.view.PttFloatView;
import cn.alveto.tytptt.util.view.SosFloatView;
import cn.alveto.tytptt.util.view.widget.DialogHelper;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;

import java.util.List;

/**
 * Several branches cast activity to MainActivity, so this fragment must be hosted by a
 * MainActivity or those taps throw ClassCastException.
 */
public class SettingFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.groupNameTv)
    public TextView groupNameTv;
    @BindView(R.id.tvAccount)
    public TextView tvAccount;
    @BindView(R.id.ll_setting)
    public TextView ll_setting;
    @BindView(R.id.tvPosition)
    public TextView tvPosition;
    @BindView(R.id.tvVersion)
    public TextView tvVersion;
    @BindView(R.id.tvPower)
    public TextView tvPower;
    @BindView(R.id.tvKeepwake)
    public TextView tvKeepwake;
    @BindView(R.id.setting3Iv)
    public ImageView setting3Iv;
    @BindView(R.id.setting4Iv)
    public ImageView setting4Iv;
    @BindView(R.id.iv_ptt_button)
    public ImageView iv_ptt_button;
    @BindView(R.id.settingTxt1)
    public TextView settingTxt1;
    @BindView(R.id.settingTxt6)
    public TextView settingTxt6;
    @BindView(R.id.tv_ptt_button)
    public TextView tv_ptt_button;
    @BindView(R.id.tv_ptt_float_button)
    public TextView tv_ptt_float_button;
    @BindView(R.id.iv_ptt_float_button)
    public ImageView iv_ptt_float_button;
    @BindView(R.id.tv_sos_float_button)
    public TextView tv_sos_float_button;
    @BindView(R.id.iv_sos_float_button)
    public ImageView iv_sos_float_button;
    @BindView(R.id.iv_voice_prompt)
    public ImageView iv_voice_prompt;
    @BindView(R.id.tv_voice_prompt)
    public TextView tv_voice_prompt;
    @BindView(R.id.iv_screen_notifications)
    public ImageView iv_screen_notifications;
    @BindView(R.id.tv_screen_notifications)
    public TextView tv_screen_notifications;
    @BindView(R.id.iv_voice_call)
    public ImageView iv_voice_call;
    @BindView(R.id.tv_voice_call)
    public TextView tv_voice_call;
    @BindView(R.id.tv_exit_call)
    public TextView tv_exit_call;
    @BindView(R.id.sp_exit_time)
    public Spinner sp_exit_time;
    /**
     * Created in initView and given a fresh array in onResume, so onResume relies on onCreateView
     * having already run initView.
     */
    public TimeAdapter exitTimeAdapter;
    /**
     * Labels from the exit_time array; the spinner position in this array is what gets stored as
     * the exit time, so reordering the array changes what saved values mean.
     */
    public String[] exitTimeOptions;
    @BindView(R.id.tv_customize_ptt)
    public TextView tv_customize_ptt;
    @BindView(R.id.tv_customize_sos)
    public TextView tv_customize_sos;
    @BindView(R.id.setting_member_iv)
    public ImageView setting_member_iv;
    @BindView(R.id.tv_member)
    public TextView tv_member;
    @BindView(R.id.tv_down)
    public TextView tv_down;
    @BindView(R.id.setting_down_iv)
    public ImageView setting_down_iv;
    @BindView(R.id.tv_vox)
    public TextView tv_vox;
    @BindView(R.id.tv_vox_grade)
    public TextView tv_vox_grade;
    @BindView(R.id.tv_battery_low)
    public TextView tv_battery_low;
    @BindView(R.id.battery_low_iv)
    public ImageView battery_low_iv;
    @BindView(R.id.tv_video)
    public TextView tv_video;
    @BindView(R.id.setting_video_rl)
    public RelativeLayout setting_video_rl;
    @BindView(R.id.setting_vox_rl)
    public RelativeLayout setting_vox_rl;
    @BindView(R.id.tv_storage)
    public TextView tv_storage;
    @BindView(R.id.storage_rl)
    public RelativeLayout storage_rl;
    @BindView(R.id.tv_storage_select)
    public TextView tv_storage_select;

    /**
     * Reloaded from resources in onResume; the popups turn a picked position into a label here,
     * and stored indexes are read back through the same arrays, so a stored value must stay below
     * the array length.
     */
    public String[] voxGradeOptions;
    public String[] storageOptions;

    /**
     * Keeps the inflated layout that onCreateView returns and binds against.
     */
    public View rootView;

    /**
     * With false the video row becomes GONE and takes no layout space; initView also shows it on
     * its own when AppConstants.hasVideo is set.
     */
    public void setVideoSettingVisible(boolean visible){
        if(visible){
            setting_video_rl.setVisibility(View.VISIBLE);
        }else {
            setting_video_rl.setVisibility(View.GONE);
        }
    }

    /**
     * Each id listed here sends its tap to click; an id with no matching case below falls to
     * default and does nothing.
     */
    @OnClick({2131297084,2131297065,2131297057,R.id.setting4Iv,
    2131296956,2131297068,2131297086,
    2131296958,2131297130,
    2131297369,2131297017,2131297368,2131297003,2131296999,
    2131297067,2131297060,2131296377,R.id.setting_video_rl,
    R.id.tv_storage_select,R.id.tv_vox_grade})
    public void click(View view){
        // Numeric cases must equal the numeric ids in the annotation for their branch to run,
        // since the switch compares raw view ids.
        switch(view.getId()){
            case 2131297084:
                openActivity(activityContext, UserListActivity.class);
                break;
            case 2131297065:
                openActivity(activityContext, PositionActivity.class);
                break;
            case 2131297057:
                toggleBootStart();
                break;
            case R.id.setting4Iv:
                togglePowerSaving();
                break;
            case 2131296956:
                togglePttButton();
                break;
            case 2131297369:
                toggleVoicePrompt();
                break;
            case 2131297017:
                toggleScreenNotifications();
                break;
            case 2131297368:
                toggleVoiceCall();
                break;
            case 2131296958:
                requestOverlayPermission(0);
                break;
            case 2131297130:
                requestOverlayPermission(1);
                break;
            case 2131297068:
                openActivity(activityContext, NfcActivity.class);
                break;
            case 2131297067:
                toggleNameOnMap();
                break;
            case 2131297060:
                // Flips the stored alarm flag and passes the read-back value to
                // MainActivity.onShakeSettingChanged; this branch redraws no icon, and
                // refreshDownAlarmIcon is what repaints setting_down_iv from the flag.
                MySharedPreferencesUtil.setDownAlarm(activityContext, !MySharedPreferencesUtil.getDownAlarm(activityContext));
                ((MainActivity)activity).onShakeSettingChanged(MySharedPreferencesUtil.getDownAlarm(activityContext));
                break;
            case 2131297086:
                openActivity(activityContext, UpdateActivity.class);
                break;
            case 2131296999:
                showCustomizeButtonDialog(1);
                break;
            case 2131297003:
                showCustomizeButtonDialog(2);
                break;
            case 2131296377:
                toggleBatteryLow();
                break;
            case R.id.setting_video_rl:
                openActivity(activityContext, VideoSettingActivity.class);
                break;
            // Opens a popup anchored on the tapped view listing storageOptions; the pick is stored
            // as its position, not as its text.
            case R.id.tv_storage_select:
                // 弹出存储位置选择列表
                new XPopup.Builder(activityContext)
                        .i(false)
                        .j(Boolean.TRUE)
                        .h(Boolean.FALSE)
                        .a(100)
                        .g(view)
                        .b(storageOptions,
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        L.i("LZK","tv_storage_select "+position);
                                        // position indexes storageOptions, so the stored location
                                        // is an index into the storage_location array; for example
                                        // picking the second entry stores 1 and shows
                                        // storageOptions[1].
                                        MySharedPreferencesUtil.setStorageLocation(activityContext,position);
                                        tv_storage_select.setText(storageOptions[position]);
                                    }
                                }, 0, 0)
                        .N();
                break;
            case R.id.tv_vox_grade:
                // 弹出VOX等级选择列表
                new XPopup.Builder(activityContext)
                        .i(false)
                        .j(Boolean.TRUE)
                        .h(Boolean.FALSE)
                        .a(100)
                        .g(view)
                        .b(voxGradeOptions,
                                null,
                                new OnSelectListener() {
                                    @Override
                                    public void onSelect(int position, String text) {
                                        // The label is set from the picked index, the index is
                                        // saved, and the value read back from preferences goes to
                                        // MainActivity.startVoxRecord, so the recorder gets
                                        // exactly what is stored; picking the third entry stores 2
                                        // and passes 2.
                                        tv_vox_grade.setText(voxGradeOptions[position]);
                                        MySharedPreferencesUtil.setVox(activityContext,position);
                                        ((MainActivity)activity).startVoxRecord(MySharedPreferencesUtil.getVox(activityContext));
                                    }
                                }, 0, 0)
                        .N();
                break;
            default:
                break;
        }
    }

    /**
     * Repaints the down-alarm switch from the stored flag without changing it, for callers that
     * changed the flag elsewhere.
     */
    public void refreshDownAlarmIcon(){setting_down_iv.setImageResource(MySharedPreferencesUtil.getDownAlarm(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);}

    /**
     * Reads, inverts and writes the flag, then reads it again to choose the icon, so the icon
     * always shows the value actually stored; nothing else is notified.
     */
    public void toggleBootStart() {
        MySharedPreferencesUtil.setBootStart(activityContext,
                !MySharedPreferencesUtil.getBootStart(activityContext));
        setting3Iv.setImageResource(MySharedPreferencesUtil.getBootStart(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }

    /**
     * After saving the new flag it asks MainActivity to refresh its location views, so the refresh
     * runs only once the stored value has changed.
     */
    public void toggleNameOnMap() {
        MySharedPreferencesUtil.setNameOnMap(activityContext,
                !MySharedPreferencesUtil.getNameOnMap(activityContext));
        setting_member_iv.setImageResource(MySharedPreferencesUtil.getNameOnMap(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        ((MainActivity)activity).refreshLocationViews();
    }

    /**
     * Turning the setting on runs BatteryLevelReceiver.checkBatteryLevel at once instead of
     * waiting for the next battery event; turning it off calls stopLowBatteryAlarm.
     */
    public void toggleBatteryLow(){
        MySharedPreferencesUtil.setBatteryLow(activityContext,
                !MySharedPreferencesUtil.getBatteryLow(activityContext));
        battery_low_iv.setImageResource(MySharedPreferencesUtil.getBatteryLow(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        if(MySharedPreferencesUtil.getBatteryLow(activityContext)){
            BatteryLevelReceiver.checkBatteryLevel();
        }else{
            BatteryLevelReceiver.stopLowBatteryAlarm();
        }
    }

    /**
     * HeartBeatReceiver.useLongInterval is a static field set from the read-back flag, so the
     * receiver's interval choice follows the stored power-saving value right after the tap.
     */
    public void togglePowerSaving() {
        MySharedPreferencesUtil.setPowerSaving(activityContext, !MySharedPreferencesUtil.getPowerSaving(activityContext));
        HeartBeatReceiver.useLongInterval = MySharedPreferencesUtil.getPowerSaving(activityContext);
        setting4Iv.setImageResource(MySharedPreferencesUtil.getPowerSaving(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }

    /**
     * MainActivity shows or hides the PTT fragment from the stored flag before the icon is
     * repainted.
     */
    public void togglePttButton() {
        MySharedPreferencesUtil.setPttButton(activityContext, !MySharedPreferencesUtil.getPttButton(activityContext));
        ((MainActivity) activity).setPttFragmentVisible(MySharedPreferencesUtil.getPttButton(activityContext));
        iv_ptt_button.setImageResource(MySharedPreferencesUtil.getPttButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }
    /**
     * Reached from requestOverlayPermission with type 0 after the overlay permission is granted;
     * it creates or removes the floating PTT view to match the new flag.
     */
    public void togglePttFloatButton() {
        MySharedPreferencesUtil.setPttFloatButton(activityContext, !MySharedPreferencesUtil.getPttFloatButton(activityContext));
        iv_ptt_float_button.setImageResource(MySharedPreferencesUtil.getPttFloatButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        if (MySharedPreferencesUtil.getPttFloatButton(activityContext)){
            PttFloatView.createFloatView();
        }else {
            PttFloatView.removeFloatView();
        }
    }
    /**
     * Same pattern as the PTT floating button, for the SOS floating view, reached with type 1.
     */
    public void toggleSosFloatButton() {
        MySharedPreferencesUtil.setSosFloatButton(activityContext, !MySharedPreferencesUtil.getSosFloatButton(activityContext));
        iv_sos_float_button.setImageResource(MySharedPreferencesUtil.getSosFloatButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        if (MySharedPreferencesUtil.getSosFloatButton(activityContext)){
            SosFloatView.createFloatView();
        }else {
            SosFloatView.removeFloatView();
        }
    }
    /**
     * This and the next two toggles only store the inverted flag and repaint their own icon.
     */
    public void toggleScreenNotifications() {
        MySharedPreferencesUtil.setScreenNotifications(activityContext, !MySharedPreferencesUtil.getScreenNotifications(activityContext));
        iv_screen_notifications.setImageResource(MySharedPreferencesUtil.getScreenNotifications(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }
    public void toggleVoiceCall() {
        MySharedPreferencesUtil.setVoiceCall(activityContext, !MySharedPreferencesUtil.getVoiceCall(activityContext));
        iv_voice_call.setImageResource(MySharedPreferencesUtil.getVoiceCall(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }
    public void toggleVoicePrompt() {
        MySharedPreferencesUtil.setVoicePrompt(activityContext, !MySharedPreferencesUtil.getVoicePrompt(activityContext));
        iv_voice_prompt.setImageResource(MySharedPreferencesUtil.getVoicePrompt(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
    }

    /**
     * Saves getContext() into activityContext and the host into activity; every preference call
     * and cast in this class goes through these two fields.
     */
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Order matters: bind must run before initView, because initView dereferences the bound views,
     * and rootView is what the fragment shows.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_setting, container, false);
        ButterKnife.bind(this, rootView);
        initData();
        initView();
        return rootView;
    }

    /**
     * Runs after onCreateView on each resume and sets every label again from current resources,
     * along with the user name and the three option arrays.
     */
    @Override
    public void onResume() {
        super.onResume();
        L.e("xx", "设置 onResume.........");
        tvAccount.setText(R.string.account_management);
        ll_setting.setText(R.string.setting2);
        tvPosition.setText(R.string.location_management);
        tvPower.setText(R.string.power_save_mode);
        tvKeepwake.setText(R.string.keepwake_when_locked);
        tvVersion.setText(R.string.versionUpgrade);
        tv_ptt_button.setText(R.string.voice_led);
        tv_voice_prompt.setText(R.string.b16);
        tv_screen_notifications.setText(R.string.lock_screen_notifications);
        tv_voice_call.setText(R.string.background_voice_call);
        tv_ptt_float_button.setText(R.string.ptt_float_button);
        tv_sos_float_button.setText(R.string.sos_float_button);
        tv_exit_call.setText(R.string.exit_call);
        tv_customize_ptt.setText(R.string.customize_ptt_button);
        tv_customize_sos.setText(R.string.customizeSosButton);
        tv_member.setText(R.string.member);
        tv_down.setText(R.string.text_down);
        tv_vox.setText(R.string.vox);
        tv_battery_low.setText(R.string.batteryLow);
        settingTxt1.setText(MySharedPreferencesUtil.getUserName(activityContext));
        tv_video.setText(R.string.video_setting);
        tv_storage.setText(R.string.storage_location);

        // getVox must return an index inside vox_grade_value, 0 to n-1 for n entries, or this
        // lookup throws ArrayIndexOutOfBoundsException; the same holds for the storage index
        // below.
        voxGradeOptions = getResources().getStringArray(R.array.vox_grade_value);
        tv_vox_grade.setText(voxGradeOptions[MySharedPreferencesUtil.getVox(activityContext)]);

        exitTimeOptions = activityContext.getResources().getStringArray(R.array.exit_time);
        // Swaps the freshly loaded array into the adapter created in initView and notifies the
        // spinner so it redraws with these labels.
        exitTimeAdapter.setItems(exitTimeOptions);

        storageOptions = activityContext.getResources().getStringArray(R.array.storage_location);
        tv_storage_select.setText(storageOptions[MySharedPreferencesUtil.getStorageLocation(activityContext)]);
    }

    /**
     * Spinner adapter over a plain String array; each item is its label and each item id equals
     * its position.
     */
    public class TimeAdapter extends BaseAdapter{

        public Context context;
        public String[] items;
        public TimeAdapter(Context context, String[] items){
            this.context = context;
            this.items = items;
        }

        /**
         * Replaces the whole array and calls notifyDataSetChanged so the spinner rebuilds its rows
         * from the new labels.
         */
        public void setItems(String[] items){
            this.items = items;
            //更新数据源开始
            notifyDataSetChanged();//更新数据源结束
        }


        @Override
        public int getCount() {
            // items must not be null here, since its length is read directly.
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * BaseAdapter's getDropDownView delegates to getView, so both the closed spinner and its
         * drop-down list use item_spinner_dropdown rows; each call inflates a new row.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_spinner_dropdown,parent,false);
            if(view != null){
                // The label view is found by a numeric id, which must exist inside
                // item_spinner_dropdown for setText to reach a real TextView.
                TextView textView = (TextView)view.findViewById(2131297298);
                textView.setText(items[position]);
            }
            return view;
        }
    }

    /**
     * Rows that depend on build or device state are shown or hidden first, then every switch icon
     * is painted from its stored flag.
     */
    @Override
    public void initView() {
        super.initView();

        // The VOX row is hidden whenever the version string from LibConfig.versionUpdate()
        // contains "TYT_PTT".
        if (LibConfig.versionUpdate().contains("TYT_PTT")) {
            setting_vox_rl.setVisibility(View.GONE);
        }

        if(AppConstants.hasVideo){
            setting_video_rl.setVisibility(View.VISIBLE);
        }

        // The storage row appears only when an SD card is mounted and its path is non-empty;
        // either one alone is not enough.
        if(SDCardUtils.sdCardMounted && !TextUtils.isEmpty(SDCardUtils.sdCardPath)){
            storage_rl.setVisibility(View.VISIBLE);
        }

        toolbar.setVisibility(View.GONE);
        ll_setting.setVisibility(View.VISIBLE);
        settingTxt6.setText(getAppVersion(activityContext));
        setting3Iv.setImageResource(MySharedPreferencesUtil.getBootStart(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        setting4Iv.setImageResource(MySharedPreferencesUtil.getPowerSaving(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_ptt_button.setImageResource(MySharedPreferencesUtil.getPttButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_voice_prompt.setImageResource(MySharedPreferencesUtil.getVoicePrompt(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_screen_notifications.setImageResource(MySharedPreferencesUtil.getScreenNotifications(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_voice_call.setImageResource(MySharedPreferencesUtil.getVoiceCall(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_ptt_float_button.setImageResource(MySharedPreferencesUtil.getPttFloatButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        iv_sos_float_button.setImageResource(MySharedPreferencesUtil.getSosFloatButton(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        setting_member_iv.setImageResource(MySharedPreferencesUtil.getNameOnMap(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        setting_down_iv.setImageResource(MySharedPreferencesUtil.getDownAlarm(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);
        battery_low_iv.setImageResource(MySharedPreferencesUtil.getBatteryLow(activityContext)?R.drawable.btn_set_on:R.drawable.btn_set_off);

        // The exit-time spinner is built here and its selection restored from the stored index
        // before the listener is attached.
        exitTimeOptions = activityContext.getResources().getStringArray(R.array.exit_time);

        exitTimeAdapter = new TimeAdapter(activityContext, exitTimeOptions);
        sp_exit_time.setAdapter(exitTimeAdapter);
        sp_exit_time.setSelection(MySharedPreferencesUtil.getExitTime(activityContext));
        // Each later selection stores the picked position as the exit time; onNothingSelected
        // leaves the stored value unchanged.
        sp_exit_time.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MySharedPreferencesUtil.setExitTime(activityContext, position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * 请求悬浮权限
     */
    public final void requestOverlayPermission(final int type){
        // Asks XXPermissions for SYSTEM_ALERT_WINDOW; only when the callback reports all
        // permissions granted does type 0 toggle the PTT floating button and type 1 the SOS one,
        // and any other type does nothing.
        XXPermissions
                .with(activityContext)
                .permission("android.permission.SYSTEM_ALERT_WINDOW")
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all){
                            if (type==0){
                                togglePttFloatButton();
                            }else if (type==1){
                                toggleSosFloatButton();
                            }
                        }
                    }
                });
    }

    /**
     * 显示自定义按键对话框
     */
    public final void showCustomizeButtonDialog(final int type){
        // type 1 gets the PTT title and any other type the SOS title, but onOK saves only for
        // types 1 and 2, so type 3 would show the SOS title and store nothing.
        String title = getString(type==1?R.string.customize_ptt_button:R.string.customizeSosButton);
        // DialogHelper returns the chosen key as an Integer in onOK, which is stored as the custom
        // PTT key for type 1 or the custom SOS key for type 2.
        DialogHelper.customizeButtonDialog(activity, title, new DialogHelper.ConfirmDialogCallback<Integer>() {
            @Override
            public void onOK(Dialog dialog, Integer data) {
                L.i("customizeButton","data-->"+data);
                switch (type){
                    case 1:  //PTT对讲按键
                        MySharedPreferencesUtil.setCustomizePttButton(activityContext,data);
                        break;
                    case 2:  //SOS救援按键
                        MySharedPreferencesUtil.setCustomizeSosButton(activityContext,data);
                        break;
                }
            }
            // Cancelling does nothing, so the stored custom key stays as it was.
            @Override
            public void onCancel() {
            }
        });
    }

}
