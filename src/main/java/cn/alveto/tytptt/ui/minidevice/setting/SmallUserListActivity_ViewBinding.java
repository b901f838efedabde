/*
 * Connects SmallUserListActivity to its layout. It fills seven view fields and sends clicks on the
 * logout button to the activity's click(View) method through a debouncing listener, which passes
 * on only the first click of a quick series. The button is also kept in this object so unbind can
 * remove its listener. unbind clears the fields and the listener, and throws if it is called a
 * second time.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

import com.zalsaren.library.TVRecyclerView;

public class SmallUserListActivity_ViewBinding implements Unbinder {
  private SmallUserListActivity target;

  public View loginoutView;

  @UiThread
  public SmallUserListActivity_ViewBinding(final SmallUserListActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredView(source, R.id.view_title, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'groupNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_recycler_view, "field 'recyclerView'", TVRecyclerView.class);
    // A single lookup supplies both the loginoutNowBtn field and the click target; click(View)
    // then matches on this button's id.
    view = Utils.findRequiredView(source, R.id.loginout_bn_now, "field 'loginoutNowBtn' and method 'click'");
    // castView throws if the view with this id is not a Button.
    target.loginoutNowBtn = Utils.castView(view, R.id.loginout_bn_now, "field 'loginoutNowBtn'", Button.class);
    loginoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.mAccountName = Utils.findRequiredViewAsType(source, R.id.account_txt, "field 'mAccountName'", TextView.class);
    target.mAccountIP = Utils.findRequiredViewAsType(source, R.id.account_ip, "field 'mAccountIP'", TextView.class);
    target.rl_account = Utils.findRequiredViewAsType(source, R.id.rl_account, "field 'rl_account'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallUserListActivity target = this.target;
    // target is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.groupNameTv = null;
    target.recyclerView = null;
    target.loginoutNowBtn = null;
    target.mAccountName = null;
    target.mAccountIP = null;
    target.rl_account = null;

    // Removed so that the button no longer holds a listener that captures the activity.
    loginoutView.setOnClickListener(null);
    loginoutView = null;
  }
}
