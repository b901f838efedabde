/*
 * Fills the ten view fields of a SmallRecordFileAdapter.Holder from its inflated row.
 * ButterKnife.bind in the holder's constructor finds this class by its name, and the constructor
 * looks up each view once by its integer id; unbind leaves the fields set.
 */
package cn.alveto.tytptt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SmallRecordFileAdapter$Holder_ViewBinding implements Unbinder {
  @UiThread
  public SmallRecordFileAdapter$Holder_ViewBinding(SmallRecordFileAdapter.Holder target, View source) {
    // Each lookup throws, with the quoted field name in its message, when the id is absent from
    // source or the view has another type, so a layout change fails at bind time instead of
    // leaving a null field.
    target.leftRecordIv = Utils.findRequiredViewAsType(source, 2131296703, "field 'leftRecordIv'", ImageView.class);
    target.leftRecordTimeTv = Utils.findRequiredViewAsType(source, 2131296705, "field 'leftRecordTimeTv'", TextView.class);
    target.leftUsernameTv = Utils.findRequiredViewAsType(source, 2131296708, "field 'leftUsernameTv'", TextView.class);
    target.leftRootLl = Utils.findRequiredViewAsType(source, 2131296706, "field 'leftRootLl'", LinearLayout.class);
    target.rightUsernameTv = Utils.findRequiredViewAsType(source, 2131296989, "field 'rightUsernameTv'", TextView.class);
    target.rightRecordTimeTv = Utils.findRequiredViewAsType(source, 2131296985, "field 'rightRecordTimeTv'", TextView.class);
    target.rightRecordIv = Utils.findRequiredViewAsType(source, 2131296983, "field 'rightRecordIv'", ImageView.class);
    target.rightRootLl = Utils.findRequiredViewAsType(source, 2131296986, "field 'rightRootLl'", LinearLayout.class);
    target.leftTime = Utils.findRequiredViewAsType(source, 2131296707, "field 'leftTime'", TextView.class);
    target.rightTime = Utils.findRequiredViewAsType(source, 2131296988, "field 'rightTime'", TextView.class);
  }

  /**
   * Nothing is released here; the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
  }
}
