/*
 * Fills the public view fields of SmallPositionActivity from its layout when ButterKnife.bind runs
 * in onCreate, and attaches no listeners. Each required lookup fails with a message naming the
 * quoted field if its id is missing or the view has another type.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pritedor.libwebrtc.R;

public class SmallPositionActivity_ViewBinding implements Unbinder {
  @Override
  public void unbind() {

  }

  @UiThread
  public SmallPositionActivity_ViewBinding(final SmallPositionActivity target, View source) {


    target.topView = Utils.findRequiredView(source, 2131297223, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, 2131297242, "field 'groupNameTv'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.mLongitude = Utils.findRequiredViewAsType(source, 2131297270, "field 'mLongitude'", TextView.class);
    target.mLatitude = Utils.findRequiredViewAsType(source, 2131297264, "field 'mLatitude'", TextView.class);
    target.mAccuracy = Utils.findRequiredViewAsType(source, 2131297244, "field 'mAccuracy'", TextView.class);
    target.mLastTime = Utils.findRequiredViewAsType(source, 2131297263, "field 'mLastTime'", TextView.class);
    // tv_state is bound like the rest; only loadView decides whether it is visible.
    target.tv_state = Utils.findRequiredViewAsType(source, 2131297294, "field 'tv_state'", TextView.class);
  }

}
