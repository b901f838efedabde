/*
 * Fills SettingActivity's six view fields from the layout and routes taps on setting_boot_rl to
 * click(View); unbind clears the fields and removes that listener. Several fields are bound from
 * ids with other names, for example power from setting3Iv and tvName from fTitleTv.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * setting_boot_rl has no field in the activity, so this is the only reference unbind has for
   * removing its listener.
   */
  public View settingBootRlView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.power = Utils.findRequiredViewAsType(source, R.id.setting3Iv, "field 'power'", ImageView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.fTitleTv, "field 'tvName'", TextView.class);
    target.tvPower = Utils.findRequiredViewAsType(source, R.id.tv_power, "field 'tvPower'", TextView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    // The view is fetched without a cast, since only its listener is set.
    view = Utils.findRequiredView(source, R.id.setting_boot_rl, "method 'click'");
    settingBootRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of doing nothing, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.power = null;
    target.version = null;
    target.tvName = null;
    target.tvPower = null;
    target.tvVersion = null;

    // Removing the listener frees the captured activity reference that the anonymous class holds
    // on the view.
    settingBootRlView.setOnClickListener(null);
    settingBootRlView = null;
  }
}
