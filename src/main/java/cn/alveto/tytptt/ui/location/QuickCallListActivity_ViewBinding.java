/*
 * Assigns six views of a QuickCallListActivity from its root view to the activity's fields and
 * sets no click listeners; the activity sets up all of its handlers itself. Each lookup throws if
 * its id is missing, so the layout the activity inflates must contain all six views.
 */
package cn.alveto.tytptt.ui.location;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class QuickCallListActivity_ViewBinding implements Unbinder {
  @UiThread
  public QuickCallListActivity_ViewBinding(QuickCallListActivity target, View source) {
    target.tvNoid = Utils.findRequiredViewAsType(source, 2131297277, "field 'tvNoid'", TextView.class);
    target.suRv = Utils.findRequiredViewAsType(source, 2131297158, "field 'suRv'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, 2131297219, "field 'toolbar'", Toolbar.class);
    target.f_title_tv = Utils.findRequiredViewAsType(source, 2131296550, "field 'f_title_tv'", TextView.class);
    target.tv_clear = Utils.findRequiredViewAsType(source, 2131297250, "field 'tv_clear'", TextView.class);
    target.r_title_tv = Utils.findRequiredViewAsType(source, 2131296968, "field 'r_title_tv'", TextView.class);
  }


  @Override
  @CallSuper
  public void unbind() {
  }

}
