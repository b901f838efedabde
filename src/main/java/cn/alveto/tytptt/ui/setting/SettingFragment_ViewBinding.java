/*
 * Connects SettingFragment to its inflated layout. The constructor looks up each view in the root
 * view passed as source and stores the typed ones in the fragment's fields. Each view that takes
 * clicks gets a DebouncingOnClickListener that passes the tapped view to target.click, so all
 * clickable rows end up in one method. Those views are also kept in this object's own fields,
 * because unbind needs them to detach the listeners after it has cleared the fragment's fields.
 * The constructor runs once per inflated view tree and unbind once after it; a second unbind
 * throws.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

/**
 * Binds SettingFragment's views inside its root view and sends every clickable row to click(View),
 * which tells the rows apart by id. Rows the fragment names only by number are looked up by the
 * same number (pinned in res/values/public.xml).
 */
public class SettingFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null and uses that null as its already-cleared
   * marker.
   */
  private SettingFragment target;

  /**
   * Each of these twenty fields holds a view that got a click listener and is kept only so unbind
   * can remove that listener. The first four views are also copied into fragment fields; the other
   * sixteen are held only here.
   */
  public View setting4IvView;

  public View tvVoxGradeView;

  public View settingVideoRlView;

  public View tvStorageSelectView;

  /**
   * From here on the views are looked up by number and have no fragment field, so this reference
   * is the only handle on them once the constructor returns.
   */
  public View settingUserView;

  public View settingLocationRlView;

  public View settingBootRlView;

  public View pttButtonRlView;

  public View settingNfcRlView;

  public View settingUpdateView;

  public View pttFloatButtonRlView;

  public View sosFloatButtonRlView;

  public View voicePromptRlView;

  public View screenNotificationsRlView;

  public View voiceCallRlView;

  public View rlCustomizeSosView;

  public View rlCustomizePttView;

  public View settingMemberRlView;

  public View settingDownRlView;

  public View batteryLowRlView;

  /**
   * Runs on the UI thread with source as the root that every lookup searches. If an id is missing
   * from the layout, findRequiredView throws IllegalStateException; a view of the wrong class
   * makes the cast throw. The layout and this binding must therefore change together, and the
   * quoted description only feeds that error message.
   */
  @UiThread
  public SettingFragment_ViewBinding(final SettingFragment target, View source) {
    this.target = target;

    // Reused for every clickable view: it holds the raw View while that view is cast into the
    // fragment field and stored in the matching field here.
    View view;
    // Plain fields are found and cast in one call. Each must be present and of the stated class,
    // or binding stops at that line with earlier fields already set.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.groupNameTv, "field 'groupNameTv'", TextView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
    // The view with this id must be a TextView in the layout, because the cast checks the class
    // and not the name.
    target.ll_setting = Utils.findRequiredViewAsType(source, R.id.ll_setting, "field 'll_setting'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tvPower, "field 'tvPower'", TextView.class);
    target.tvKeepwake = Utils.findRequiredViewAsType(source, R.id.tvKeepwake, "field 'tvKeepwake'", TextView.class);
    // setting3Iv is bound only as a field; unlike setting4Iv just below, it gets no click
    // listener.
    target.setting3Iv = Utils.findRequiredViewAsType(source, R.id.setting3Iv, "field 'setting3Iv'", ImageView.class);
    // Clickable fields are found and cast in two steps so that the same View instance is stored in
    // the fragment, stored in setting4IvView, and given the listener.
    view = Utils.findRequiredView(source, R.id.setting4Iv, "field 'setting4Iv' and method 'click'");
    target.setting4Iv = Utils.castView(view, R.id.setting4Iv, "field 'setting4Iv'", ImageView.class);
    setting4IvView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before an earlier click has been
    // handled, so a quick double tap calls click once. The anonymous class captures target, which
    // is why unbind must remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // click receives the tapped view itself, so it has to branch on the view's id to tell this
        // view from the other nineteen clickable ones.
        target.click(p0);
      }
    });
    target.iv_ptt_button = Utils.findRequiredViewAsType(source, R.id.iv_ptt_button, "field 'iv_ptt_button'", ImageView.class);
    target.settingTxt1 = Utils.findRequiredViewAsType(source, R.id.settingTxt1, "field 'settingTxt1'", TextView.class);
    target.settingTxt6 = Utils.findRequiredViewAsType(source, R.id.settingTxt6, "field 'settingTxt6'", TextView.class);
    target.tv_ptt_button = Utils.findRequiredViewAsType(source, R.id.tv_ptt_button, "field 'tv_ptt_button'", TextView.class);
    target.tv_ptt_float_button = Utils.findRequiredViewAsType(source, R.id.tv_ptt_float_button, "field 'tv_ptt_float_button'", TextView.class);
    target.iv_ptt_float_button = Utils.findRequiredViewAsType(source, R.id.iv_ptt_float_button, "field 'iv_ptt_float_button'", ImageView.class);
    target.tv_sos_float_button = Utils.findRequiredViewAsType(source, R.id.tv_sos_float_button, "field 'tv_sos_float_button'", TextView.class);
    target.iv_sos_float_button = Utils.findRequiredViewAsType(source, R.id.iv_sos_float_button, "field 'iv_sos_float_button'", ImageView.class);
    target.iv_voice_prompt = Utils.findRequiredViewAsType(source, R.id.iv_voice_prompt, "field 'iv_voice_prompt'", ImageView.class);
    target.tv_voice_prompt = Utils.findRequiredViewAsType(source, R.id.tv_voice_prompt, "field 'tv_voice_prompt'", TextView.class);
    target.iv_screen_notifications = Utils.findRequiredViewAsType(source, R.id.iv_screen_notifications, "field 'iv_screen_notifications'", ImageView.class);
    target.tv_screen_notifications = Utils.findRequiredViewAsType(source, R.id.tv_screen_notifications, "field 'tv_screen_notifications'", TextView.class);
    target.iv_voice_call = Utils.findRequiredViewAsType(source, R.id.iv_voice_call, "field 'iv_voice_call'", ImageView.class);
    target.tv_voice_call = Utils.findRequiredViewAsType(source, R.id.tv_voice_call, "field 'tv_voice_call'", TextView.class);
    target.tv_exit_call = Utils.findRequiredViewAsType(source, R.id.tv_exit_call, "field 'tv_exit_call'", TextView.class);
    // Only the Spinner reference is bound here; no selection listener is attached in this class.
    target.sp_exit_time = Utils.findRequiredViewAsType(source, R.id.sp_exit_time, "field 'sp_exit_time'", Spinner.class);
    target.tv_customize_ptt = Utils.findRequiredViewAsType(source, R.id.tv_customize_ptt, "field 'tv_customize_ptt'", TextView.class);
    target.tv_customize_sos = Utils.findRequiredViewAsType(source, R.id.tv_customize_sos, "field 'tv_customize_sos'", TextView.class);
    target.setting_member_iv = Utils.findRequiredViewAsType(source, R.id.setting_member_iv, "field 'setting_member_iv'", ImageView.class);
    target.tv_member = Utils.findRequiredViewAsType(source, R.id.tv_member, "field 'tv_member'", TextView.class);
    target.tv_down = Utils.findRequiredViewAsType(source, R.id.tv_down, "field 'tv_down'", TextView.class);
    target.setting_down_iv = Utils.findRequiredViewAsType(source, R.id.setting_down_iv, "field 'setting_down_iv'", ImageView.class);
    // tv_vox is bound without a listener; in this area only tv_vox_grade, bound next, forwards
    // clicks.
    target.tv_vox = Utils.findRequiredViewAsType(source, R.id.tv_vox, "field 'tv_vox'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_vox_grade, "field 'tv_vox_grade' and method 'click'");
    target.tv_vox_grade = Utils.castView(view, R.id.tv_vox_grade, "field 'tv_vox_grade'", TextView.class);
    tvVoxGradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_battery_low = Utils.findRequiredViewAsType(source, R.id.tv_battery_low, "field 'tv_battery_low'", TextView.class);
    target.battery_low_iv = Utils.findRequiredViewAsType(source, R.id.battery_low_iv, "field 'battery_low_iv'", ImageView.class);
    target.tv_video = Utils.findRequiredViewAsType(source, R.id.tv_video, "field 'tv_video'", TextView.class);
    // This RelativeLayout is both a fragment field and clickable. setting_vox_rl and storage_rl
    // below are bound as fields only, with no listener.
    view = Utils.findRequiredView(source, R.id.setting_video_rl, "field 'setting_video_rl' and method 'click'");
    target.setting_video_rl = Utils.castView(view, R.id.setting_video_rl, "field 'setting_video_rl'", RelativeLayout.class);
    settingVideoRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.setting_vox_rl = Utils.findRequiredViewAsType(source, R.id.setting_vox_rl, "field 'setting_vox_rl'", RelativeLayout.class);
    target.tv_storage = Utils.findRequiredViewAsType(source, R.id.tv_storage, "field 'tv_storage'", TextView.class);
    target.storage_rl = Utils.findRequiredViewAsType(source, R.id.storage_rl, "field 'storage_rl'", RelativeLayout.class);
    // In the storage area only tv_storage_select takes clicks; storage_rl above has no listener.
    view = Utils.findRequiredView(source, R.id.tv_storage_select, "field 'tv_storage_select' and method 'click'");
    target.tv_storage_select = Utils.castView(view, R.id.tv_storage_select, "field 'tv_storage_select'", TextView.class);
    tvStorageSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Looked up by numeric id only. The description names just the method, so if the view is
    // missing the error reports the click binding and not a field.
    view = Utils.findRequiredView(source, 2131297084, "method 'click'");
    settingUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297065, "method 'click'");
    settingLocationRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297057, "method 'click'");
    settingBootRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296956, "method 'click'");
    pttButtonRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297068, "method 'click'");
    settingNfcRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297086, "method 'click'");
    settingUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296958, "method 'click'");
    pttFloatButtonRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297130, "method 'click'");
    sosFloatButtonRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297369, "method 'click'");
    voicePromptRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297017, "method 'click'");
    screenNotificationsRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297368, "method 'click'");
    voiceCallRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297003, "method 'click'");
    rlCustomizeSosView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296999, "method 'click'");
    rlCustomizePttView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297067, "method 'click'");
    settingMemberRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297060, "method 'click'");
    settingDownRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Last of the sixteen number-only views. If any of them is absent from the layout, the
    // constructor throws here while the fragment fields above are already assigned.
    view = Utils.findRequiredView(source, 2131296377, "method 'click'");
    batteryLowRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Call once, after the constructor and before the views are dropped. It clears the fragment's
   * view fields first and then detaches every listener set in the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    SettingFragment target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else so that any later unbind fails at once; the rest of this method
    // works on the local copy.
    this.target = null;

    // Nulling the fragment's fields lets the old view tree be collected while the fragment object
    // lives on.
    target.toolbar = null;
    target.groupNameTv = null;
    target.tvAccount = null;
    target.ll_setting = null;
    target.tvPosition = null;
    target.tvVersion = null;
    target.tvPower = null;
    target.tvKeepwake = null;
    target.setting3Iv = null;
    target.setting4Iv = null;
    target.iv_ptt_button = null;
    target.settingTxt1 = null;
    target.settingTxt6 = null;
    target.tv_ptt_button = null;
    target.tv_ptt_float_button = null;
    target.iv_ptt_float_button = null;
    target.tv_sos_float_button = null;
    target.iv_sos_float_button = null;
    target.iv_voice_prompt = null;
    target.tv_voice_prompt = null;
    target.iv_screen_notifications = null;
    target.tv_screen_notifications = null;
    target.iv_voice_call = null;
    target.tv_voice_call = null;
    target.tv_exit_call = null;
    target.sp_exit_time = null;
    target.tv_customize_ptt = null;
    target.tv_customize_sos = null;
    target.setting_member_iv = null;
    target.tv_member = null;
    target.tv_down = null;
    target.setting_down_iv = null;
    target.tv_vox = null;
    target.tv_vox_grade = null;
    target.tv_battery_low = null;
    target.battery_low_iv = null;
    target.tv_video = null;
    target.setting_video_rl = null;
    target.setting_vox_rl = null;
    target.tv_storage = null;
    target.storage_rl = null;
    target.tv_storage_select = null;

    // Each stored view loses its listener before its reference is dropped. The listeners capture
    // target, so a view that outlived this call with its listener still set would keep the
    // fragment reachable.
    setting4IvView.setOnClickListener(null);
    setting4IvView = null;
    tvVoxGradeView.setOnClickListener(null);
    tvVoxGradeView = null;
    settingVideoRlView.setOnClickListener(null);
    settingVideoRlView = null;
    tvStorageSelectView.setOnClickListener(null);
    tvStorageSelectView = null;
    // The number-only views are reachable only through these fields, so this is the one place
    // their listeners can be removed.
    settingUserView.setOnClickListener(null);
    settingUserView = null;
    settingLocationRlView.setOnClickListener(null);
    settingLocationRlView = null;
    settingBootRlView.setOnClickListener(null);
    settingBootRlView = null;
    pttButtonRlView.setOnClickListener(null);
    pttButtonRlView = null;
    settingNfcRlView.setOnClickListener(null);
    settingNfcRlView = null;
    settingUpdateView.setOnClickListener(null);
    settingUpdateView = null;
    pttFloatButtonRlView.setOnClickListener(null);
    pttFloatButtonRlView = null;
    sosFloatButtonRlView.setOnClickListener(null);
    sosFloatButtonRlView = null;
    voicePromptRlView.setOnClickListener(null);
    voicePromptRlView = null;
    screenNotificationsRlView.setOnClickListener(null);
    screenNotificationsRlView = null;
    voiceCallRlView.setOnClickListener(null);
    voiceCallRlView = null;
    rlCustomizeSosView.setOnClickListener(null);
    rlCustomizeSosView = null;
    rlCustomizePttView.setOnClickListener(null);
    rlCustomizePttView = null;
    settingMemberRlView.setOnClickListener(null);
    settingMemberRlView = null;
    settingDownRlView.setOnClickListener(null);
    settingDownRlView = null;
    batteryLowRlView.setOnClickListener(null);
    batteryLowRlView = null;
  }
}
