/*
 * Fills CallRecordActivity's eleven view fields from the given root view: the toolbar and title
 * texts, the record list with its refresh layout, and the placeholder views used for the loading,
 * empty and data states. Each lookup is by id, and the typed lookups cast the found view to the
 * field's class. A required lookup that finds no view fails with a message naming the field, so a
 * layout lacking any of these ids cannot be bound. No click listeners are attached here.
 */
package cn.alveto.tytptt.ui.ptt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvedor.utillgclib.R;
import com.telvedor.utillgclib.util.view.Wave;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class CallRecordActivity_ViewBinding implements Unbinder {
  @UiThread
  public CallRecordActivity_ViewBinding(CallRecordActivity target, View source) {
    target.topView = Utils.findRequiredView(source, R.id.topView, "field 'topView'");
    target.fTitleTv = Utils.findRequiredViewAsType(source, 2131296550, "field 'fTitleTv'", TextView.class);
    target.rTitleTv = Utils.findRequiredViewAsType(source, R.id.rTitleTv, "field 'rTitleTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.record_list_View, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.record_list_refreshlayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.iv_placeholder_image, "field 'ivPlaceholderImage'", ImageView.class);
    target.waveLoading = Utils.findRequiredViewAsType(source, R.id.wave_loading, "field 'waveLoading'", Wave.class);
    target.tvPlaceholderTip = Utils.findRequiredViewAsType(source, R.id.tv_placeholder_tip, "field 'tvPlaceholderTip'", TextView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  /**
   * Empty: fields are not cleared on unbinding, and there are no listeners here to detach.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
