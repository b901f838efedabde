/*
 * Wires WriteCodeActivity's view fields to views found by id in the inflated source and routes
 * retry-button clicks to click(). Each lookup throws at once if its id is missing or the view has
 * the wrong type. unbind clears only the button's click listener and the kept button reference;
 * the target's fields stay set.
 */
package cn.alveto.tytptt.ui.code;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class WriteCodeActivity_ViewBinding implements Unbinder {
  public View retryButtonView;

  @UiThread
  public WriteCodeActivity_ViewBinding(WriteCodeActivity target, View source) {
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.base_title_f_tv, "field 'fTitleTv'", TextView.class);
    target.rTitleTv = Utils.findRequiredViewAsType(source, R.id.base_title_r_tv, "field 'rTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.smallCodeTxt0Tv = Utils.findRequiredViewAsType(source, R.id.rev_one_code_substr0_txt_tv, "field 'smallCodeTxt0Tv'", TextView.class);
    target.smallCodeTxt4Tv = Utils.findRequiredViewAsType(source, R.id.rev_one_code_substr4_txt_tv, "field 'smallCodeTxt4Tv'", TextView.class);
    // The description string names both the field and the click method, so a lookup error points
    // at whichever depends on this id.
    View view = Utils.findRequiredView(source, R.id.code_retry_btn, "field 'codeRetryBtn' and method 'click'");
    target.codeRetryBtn = Utils.castView(view, R.id.code_retry_btn, "field 'codeRetryBtn'", Button.class);
    retryButtonView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks before target.click is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.click(clickedView);
      }
    });
    target.smallCodeTxt01Tv = Utils.findRequiredViewAsType(source, R.id.rev_one_code_substr01_txt_tv, "field 'smallCodeTxt01Tv'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
  }

  @Override
  public void unbind() {
    // Detaches the listener so the button no longer holds the activity.
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
