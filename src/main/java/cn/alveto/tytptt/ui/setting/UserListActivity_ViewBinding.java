/*
 * Connects the layout's views to UserListActivity's fields and routes the logout button's clicks
 * to its click method; unbind reverses both. The constructor looks up each view by id, and a
 * required lookup throws when the view is missing. It keeps the button view so that unbind can
 * remove its listener.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class UserListActivity_ViewBinding implements Unbinder {
  private UserListActivity target;

  public View loginoutNowView;

  @UiThread
  public UserListActivity_ViewBinding(final UserListActivity target, View source) {
    this.target = target;

    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.f_title_tv, "field 'fTitleTv'", TextView.class);
    target.rTitleTv = Utils.findRequiredViewAsType(source, R.id.r_title_tv, "field 'rTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'frameLayout'", FrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.loginout_now_btn, "field 'loginoutNowBtn' and method 'click'");
    target.loginoutNowBtn = Utils.castView(view, R.id.loginout_now_btn, "field 'loginoutNowBtn'", Button.class);
    loginoutNowView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // reaches click once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserListActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.fTitleTv = null;
    target.rTitleTv = null;
    target.toolbar = null;
    target.frameLayout = null;
    target.recyclerView = null;
    target.loginoutNowBtn = null;

    // Detaching the listener stops a late click from reaching the activity after its fields are
    // nulled.
    loginoutNowView.setOnClickListener(null);
    loginoutNowView = null;
  }
}
