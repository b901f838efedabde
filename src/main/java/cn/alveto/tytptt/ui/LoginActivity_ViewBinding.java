/*
 * Wires LoginActivity's views for ButterKnife. Each @BindView field is looked up by id;
 * findRequiredView fails when a view is missing. The three buttons and the logo forward clicks to
 * target.click through DebouncingOnClickListener, which drops rapid repeat clicks. The logo's long
 * press goes to target.longClick. unbind removes these listeners and drops this object's own view
 * references.
 */
package cn.alveto.tytptt.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Kept only so unbind can remove the listeners set in the constructor.
   */
  private View logionUserBtnView;
  private View logionWriteBtnView;
  private View logionSetipBtnView;
  private View ivLogoView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    target.userNameEt = Utils.findRequiredViewAsType(source, R.id.user_name_et, "field 'userNameEt'", EditText.class);
    target.userPwdEt = Utils.findRequiredViewAsType(source, R.id.user_pwd_et, "field 'userPwdEt'", EditText.class);
    target.userIpEt = Utils.findRequiredViewAsType(source, R.id.user_ip_et, "field 'userIpEt'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.login_user_btn, "field 'logionUserBtn' and method 'click'");
    target.logionUserBtn = Utils.castView(view, R.id.login_user_btn, "field 'logionUserBtn'", Button.class);
    logionUserBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_write_btn, "field 'logionWriteBtn' and method 'click'");
    target.logionWriteBtn = Utils.castView(view, R.id.login_write_btn, "field 'logionWriteBtn'", Button.class);
    logionWriteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_setip_btn, "field 'logionSetipBtn' and method 'click'");
    target.logionSetipBtn = Utils.castView(view, R.id.login_setip_btn, "field 'logionSetipBtn'", Button.class);
    logionSetipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // The logo view serves as the iv_logo field and carries both the click and long-click
    // listeners.
    view = Utils.findRequiredView(source, R.id.iv_logo, "field 'iv_logo', method 'click', and method 'longClick'");
    target.iv_logo = Utils.castView(view, R.id.iv_logo, "field 'iv_logo'", ImageView.class);
    ivLogoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Plain OnLongClickListener without debouncing; its return value comes from longClick.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.longClick(p0);
      }
    });
    target.tv_logo = Utils.findRequiredViewAsType(source, R.id.tv_logo, "field 'tv_logo'", TextView.class);
  }

  @Override
  public void unbind() {
    // Only listeners and this object's references are cleared. The target's view fields keep their
    // views.
    logionUserBtnView.setOnClickListener(null);
    logionUserBtnView = null;
    logionWriteBtnView.setOnClickListener(null);
    logionWriteBtnView = null;
    logionSetipBtnView.setOnClickListener(null);
    logionSetipBtnView = null;
    ivLogoView.setOnClickListener(null);
    ivLogoView.setOnLongClickListener(null);
    ivLogoView = null;
  }
}
