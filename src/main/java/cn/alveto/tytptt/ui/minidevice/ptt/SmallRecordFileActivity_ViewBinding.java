/*
 * Binds each annotated view of SmallRecordFileActivity by looking up its id in source and
 * assigning it to the matching public field. findRequiredViewAsType fails if a view is missing or
 * of another type, and the quoted field name is what its error message reports. unbind is empty,
 * so the fields keep their views after it is called.
 */
package cn.alveto.tytptt.ui.minidevice.ptt;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telvedor.utillgclib.R;
import com.telvedor.utillgclib.util.view.Wave;

public class SmallRecordFileActivity_ViewBinding implements Unbinder {

  /**
   * Must run on the UI thread, after the layout with these ids has been inflated into source.
   */
  @UiThread
  public SmallRecordFileActivity_ViewBinding(SmallRecordFileActivity target, View source) {
    target.recordNameTv = Utils.findRequiredViewAsType(source, R.id.recordName_tv, "field 'recordNameTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivPlaceholderImage = Utils.findRequiredViewAsType(source, R.id.iv_placeholder_image, "field 'ivPlaceholderImage'", ImageView.class);
    target.waveLoading = Utils.findRequiredViewAsType(source, R.id.wave_loading, "field 'waveLoading'", Wave.class);
    target.tvPlaceholderTip = Utils.findRequiredViewAsType(source, R.id.tv_placeholder_tip, "field 'tvPlaceholderTip'", TextView.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
    target.llNodata = Utils.findRequiredViewAsType(source, R.id.ll_nodata, "field 'llNodata'", LinearLayout.class);
  }

  @Override
  public void unbind() {
  }
}
