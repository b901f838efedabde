/*
 * Connects SmallSettingActivity to its inflated layout. The constructor looks up each required
 * view by id and stores eight of them in the activity's fields. It attaches a debouncing click
 * listener to six more views, and all six forward to the activity's one click(View) method, which
 * must tell them apart by the view it receives. Those six views are also kept in this object's
 * fields so that unbind can remove their listeners later. unbind may run once: it clears the
 * activity's fields and every listener, and a second call throws.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SmallSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as the sign that the bindings are
   * already cleared.
   */
  private SmallSettingActivity target;

  public View settingUserView;

  public View settingLanguageTView;

  public View batteryClickView;

  public View settingPosition2View;

  public View languageClickView;

  public View settingUpdateView;

  @UiThread
  public SmallSettingActivity_ViewBinding(final SmallSettingActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws an exception naming the quoted field when the layout has no view
    // with that id, so a layout change that drops an id fails here at bind time.
    target.topView = Utils.findRequiredView(source, R.id.view_title, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'groupNameTv'", TextView.class);
    target.settingAccount = Utils.findRequiredViewAsType(source, R.id.setting_account, "field 'settingAccount'", TextView.class);
    target.settingPosition = Utils.findRequiredViewAsType(source, R.id.setting_position, "field 'settingPosition'", TextView.class);
    target.settingLanguage = Utils.findRequiredViewAsType(source, R.id.setting_language, "field 'settingLanguage'", TextView.class);
    target.settingVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'settingVersion'", TextView.class);
    target.settingBattery = Utils.findRequiredViewAsType(source, R.id.setting_battery, "field 'settingBattery'", CheckBox.class);
    target.setting_battery_ll = Utils.findRequiredViewAsType(source, R.id.setting_battery_ll, "field 'setting_battery_ll'", LinearLayout.class);
    // The local view is reused for every listener view, so the field assignment just after each
    // lookup is the only way unbind can reach that view again.
    view = Utils.findRequiredView(source, R.id.setting_update, "method 'click'");
    settingUpdateView = view;
    // DebouncingOnClickListener passes only the first of a rapid series of clicks on to doClick,
    // so click(View) does not run twice for one quick double press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_user, "method 'click'");
    settingUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_language_t, "method 'click'");
    settingLanguageTView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This lookup uses a numeric id literal instead of an R constant, so click(View) must match
    // this view by that same id.
    view = Utils.findRequiredView(source, 2131297056, "method 'click'");
    batteryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_position2, "method 'click'");
    settingPosition2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131297062, "method 'click'");
    languageClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallSettingActivity target = this.target;
    // Guards against a second unbind, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later call hits the guard above.
    this.target = null;

    target.topView = null;
    target.groupNameTv = null;
    target.settingAccount = null;
    target.settingPosition = null;
    target.settingLanguage = null;
    target.settingVersion = null;
    target.settingBattery = null;
    target.setting_battery_ll = null;

    // Each listener is removed before its view reference is dropped, so the views no longer hold
    // listeners that capture the activity.
    settingUpdateView.setOnClickListener(null);
    settingUpdateView = null;
    settingUserView.setOnClickListener(null);
    settingUserView = null;
    settingLanguageTView.setOnClickListener(null);
    settingLanguageTView = null;
    batteryClickView.setOnClickListener(null);
    batteryClickView = null;
    settingPosition2View.setOnClickListener(null);
    settingPosition2View = null;
    languageClickView.setOnClickListener(null);
    languageClickView = null;
  }
}
