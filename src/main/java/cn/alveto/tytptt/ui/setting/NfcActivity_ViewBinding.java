/*
 * Binds the NFC screen's title, toolbar and ID views into NfcActivity's fields, throwing if any is
 * missing or of the wrong type. unbind clears them again and may run only once.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class NfcActivity_ViewBinding implements Unbinder {
  private NfcActivity target;

  @UiThread
  public NfcActivity_ViewBinding(NfcActivity target, View source) {
    this.target = target;

    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.f_toolbar_title_tv, "field 'fTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nfcId = Utils.findRequiredViewAsType(source, R.id.nfcId, "field 'nfcId'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NfcActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fTitleTv = null;
    target.toolbar = null;
    target.nfcId = null;
  }
}
