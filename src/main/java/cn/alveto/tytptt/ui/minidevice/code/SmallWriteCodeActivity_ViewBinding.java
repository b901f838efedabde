/*
 * Binds SmallWriteCodeActivity's views by id into the target's fields and routes clicks on the
 * retry button to onViewClicked with a debouncing listener. Only the retry view is kept in this
 * object, so unbind clears that listener alone. The other view fields on the target are left as
 * they were.
 */
package cn.alveto.tytptt.ui.minidevice.code;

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

public class SmallWriteCodeActivity_ViewBinding implements Unbinder {
  @UiThread
  public SmallWriteCodeActivity_ViewBinding(SmallWriteCodeActivity target, View source) {
    // Bound as a plain View; init uses the same id code_txt_top to set up the immersion bar title.
    target.topView = Utils.findRequiredView(source, R.id.code_txt_top, "field 'topView'");
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TextView.class);
    target.smallCodeTxt0Tv = Utils.findRequiredViewAsType(source, R.id.small_code_txt_0_tv, "field 'smallCodeTxt0Tv'", TextView.class);
    target.smallCodeTxt4Tv = Utils.findRequiredViewAsType(source, R.id.small_code_txt_4_tv, "field 'smallCodeTxt4Tv'", TextView.class);
    target.smallCodeTxt4Rl = Utils.findRequiredViewAsType(source, R.id.small_code_txt_4_rl, "field 'smallCodeTxt4Rl'", RelativeLayout.class);
    View view;
    // The description names both the field and the method, and it is used in the error if the view
    // is missing.
    view = Utils.findRequiredView(source, R.id.code_retry_btn, "field 'codeRetryBtn' and method 'onViewClicked'");
    target.codeRetryBtn = Utils.castView(view, R.id.code_retry_btn, "field 'codeRetryBtn'", Button.class);
    retryView = view;
    // Debouncing means a quick double tap calls onViewClicked once, so init is not run twice from
    // one tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.smallCodeTxt0Rl = Utils.findRequiredViewAsType(source, R.id.small_code_txt_0_rl, "field 'smallCodeTxt0Rl'", RelativeLayout.class);
    target.smallCodeTxt01Tv = Utils.findRequiredViewAsType(source, R.id.small_code_txt_01_tv, "field 'smallCodeTxt01Tv'", TextView.class);
    target.smallCodeTxt01Rl = Utils.findRequiredViewAsType(source, R.id.small_code_txt_01_rl, "field 'smallCodeTxt01Rl'", RelativeLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {

    // Detaches the listener and drops the reference; retryView is null afterwards, so unbind
    // should run only once.
    retryView.setOnClickListener(null);
    retryView = null;
  }

  /**
   * Kept only so that unbind can remove the click listener.
   */
  public View retryView;
}
