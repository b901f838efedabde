/*
 * Binds SmallSettingIP's views by id into the target's fields. Clicks on Cancel, OK and the
 * suggested-IP row are routed to target.click through DebouncingOnClickListener, so a fast double
 * tap triggers click only once. The three clickable views are kept in this object so that unbind
 * can detach their listeners later.
 */
package cn.alveto.tytptt.ui.minidevice.code;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SmallSettingIP_ViewBinding implements Unbinder {
  @UiThread
  public SmallSettingIP_ViewBinding(SmallSettingIP target, View source) {
    // findRequiredViewAsType throws if the layout lacks the id or the view has another type, and
    // the quoted text appears in that error.
    target.et_IP = Utils.findRequiredViewAsType(source, R.id.et_IP, "field 'et_IP'", EditText.class);
    target.iv_Checked = Utils.findRequiredViewAsType(source, R.id.iv_Checked, "field 'iv_Checked'", ImageView.class);
    target.tv_IP = Utils.findRequiredViewAsType(source, R.id.tv_IP, "field 'tv_IP'", TextView.class);
    View view;
    // The view is looked up once, cast to the field's type, and kept in cancelView so that its
    // listener can be cleared later.
    view = Utils.findRequiredView(source, R.id.bt_Cancel, "field 'bt_Cancel' and method 'click'");
    target.bt_Cancel = Utils.castView(view, R.id.bt_Cancel, "field 'bt_Cancel'", Button.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_Ok, "field 'bt_Ok' and method 'click'");
    target.bt_Ok = Utils.castView(view, R.id.bt_Ok, "field 'bt_Ok'", Button.class);
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_CheckIP, "field 'll_CheckIP' and method 'click'");
    target.ll_CheckIP = Utils.castView(view, R.id.ll_CheckIP, "field 'll_CheckIP'", LinearLayout.class);
    checkIpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {

    // Clears each listener and then drops the reference; afterwards the three fields are null, so
    // unbind should be called only once.
    cancelView.setOnClickListener(null);
    cancelView = null;

    okView.setOnClickListener(null);
    okView = null;

    checkIpView.setOnClickListener(null);
    checkIpView = null;
  }

  /**
   * Holds the views whose listeners unbind must remove.
   */
  public View cancelView;

  public View okView;

  public View checkIpView;
}
