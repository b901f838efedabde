package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class NfcActivity_ViewBinding implements Unbinder {
  @UiThread
  public NfcActivity_ViewBinding(NfcActivity target, View source) {
    target.fTitleTv = Utils.c(source, R.id.f_toolbar_title_tv, "field 'fTitleTv'", TextView.class);
    target.toolbar = Utils.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nfcId = Utils.c(source, R.id.nfcId, "field 'nfcId'", TextView.class);
  }
}
