/*
 * Fills SmallUserWebActivity's six view fields by looking up each id in the given root view and
 * casting the result to the field's type. A required lookup that finds no view fails with a
 * message naming the field.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.X5LiveWebView;

public class SmallUserWebActivity_ViewBinding implements Unbinder {

  @UiThread
  public SmallUserWebActivity_ViewBinding(SmallUserWebActivity target, View source) {
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.fTitleTv, "field 'fTitleTv'", TextView.class);
    target.mPageLoadingProgressBar = Utils.findRequiredViewAsType(source, R.id.mPageLoadingProgressBar, "field 'mPageLoadingProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", X5LiveWebView.class);
    target.errorPageText = Utils.findRequiredViewAsType(source, R.id.error_page_text, "field 'errorPageText'", TextView.class);
    target.pageError = Utils.findRequiredViewAsType(source, R.id.page_error, "field 'pageError'", LinearLayout.class);
  }

  /**
   * Does nothing, so the target's view fields keep their references after unbinding.
   */
  @Override
  public void unbind() {
  }

}
