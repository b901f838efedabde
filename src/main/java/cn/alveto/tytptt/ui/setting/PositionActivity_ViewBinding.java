/*
 * Looks up the views of the position screen inside a root view, stores them in PositionActivity's
 * fields, and hooks two of them to the activity's click handlers; unbind reverses both steps. The
 * constructor fails on the first view that is missing or has the wrong type, so the layout must
 * hold every id listed here. The two clickable views are also kept in this object's own fields, so
 * unbind can still reach them after it has nulled the activity's fields. unbind works once per
 * binding, and a second call throws.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PositionActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind. A null value marks the binding as already
   * released, which is how a repeated unbind is detected.
   */
  private PositionActivity target;

  /**
   * Kept because unbind nulls target.setting3Iv before it removes the listener, so it needs its
   * own reference to this view.
   */
  public View setting3IvView;

  public View gpsPatrolTvView;

  @UiThread
  public PositionActivity_ViewBinding(final PositionActivity target, View source) {
    this.target = target;

    // Reused for the two views that get both a field and a listener, so each of them is looked up
    // only once and then cast.
    View view;
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.fTitleTv, "field 'fTitleTv'", TextView.class);
    target.rTitleTv = Utils.findRequiredViewAsType(source, R.id.rTitleTv, "field 'rTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    // The description names both the field and the handler, so the error for a missing view points
    // at both uses.
    view = Utils.findRequiredView(source, R.id.setting3Iv, "field 'setting3Iv' and method 'onViewClicked'");
    target.setting3Iv = Utils.castView(view, R.id.setting3Iv, "field 'setting3Iv'", ImageView.class);
    setting3IvView = view;
    // The debouncing listener ignores taps that arrive before the previous click has been handled,
    // so onViewClicked does not fire several times from one burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.settingBootRl = Utils.findRequiredViewAsType(source, R.id.setting_boot_rl, "field 'settingBootRl'", RelativeLayout.class);
    target.settingTxt1 = Utils.findRequiredViewAsType(source, R.id.setting_txt1, "field 'settingTxt1'", TextView.class);
    target.settingTxt2 = Utils.findRequiredViewAsType(source, R.id.setting_txt2, "field 'settingTxt2'", TextView.class);
    target.settingTxt3 = Utils.findRequiredViewAsType(source, R.id.setting_txt3, "field 'settingTxt3'", TextView.class);
    target.settingTxt4 = Utils.findRequiredViewAsType(source, R.id.setting_txt4, "field 'settingTxt4'", TextView.class);
    target.settingTxt5 = Utils.findRequiredViewAsType(source, R.id.setting_txt5, "field 'settingTxt5'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tvPosition'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvLongitude = Utils.findRequiredViewAsType(source, R.id.tv_longitude, "field 'tvLongitude'", TextView.class);
    target.tvLatitude = Utils.findRequiredViewAsType(source, R.id.tv_latitude, "field 'tvLatitude'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // Unlike setting3Iv's handler, this one passes the tapped view to the activity's click method.
    view = Utils.findRequiredView(source, R.id.gps_patrol_tv, "field 'gps_patrol_tv' and method 'click'");
    target.gps_patrol_tv = Utils.castView(view, R.id.gps_patrol_tv, "field 'gps_patrol_tv'", TextView.class);
    gpsPatrolTvView = view;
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
    PositionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a second call fails at the guard even if something
    // below throws.
    this.target = null;

    // After this, any code in PositionActivity that still reads these fields sees null rather than
    // a stale view.
    target.topView = null;
    target.fTitleTv = null;
    target.rTitleTv = null;
    target.toolbar = null;
    target.frameLayout = null;
    target.setting3Iv = null;
    target.settingBootRl = null;
    target.settingTxt1 = null;
    target.settingTxt2 = null;
    target.settingTxt3 = null;
    target.settingTxt4 = null;
    target.settingTxt5 = null;
    target.refreshLayout = null;
    target.tvPosition = null;
    target.tvStatus = null;
    target.tvLongitude = null;
    target.tvLatitude = null;
    target.tvTime = null;
    target.tvNotice = null;
    target.tvHint = null;
    target.gps_patrol_tv = null;

    // Removing the listeners drops the anonymous classes, and with them their captured reference
    // to the activity, from the views, which can outlive this binding.
    setting3IvView.setOnClickListener(null);
    setting3IvView = null;
    gpsPatrolTvView.setOnClickListener(null);
    gpsPatrolTvView = null;
  }
}
