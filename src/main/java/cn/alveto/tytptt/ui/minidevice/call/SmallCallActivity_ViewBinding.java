/*
 * Binds SmallCallActivity's annotated view fields to views looked up in the source view, and sends
 * clicks on the call-out and record buttons to onViewClicked through debouncing listeners. Both
 * clickable views are kept so that unbind can detach their listeners. unbind clears every bound
 * field of the activity and may be called only once.
 */
package cn.alveto.tytptt.ui.minidevice.call;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.pritedor.libwebrtc.R;

public class SmallCallActivity_ViewBinding implements Unbinder {
  private SmallCallActivity target;

  /**
   * Record button; kept so that unbind can remove its click listener.
   */
  public View view2131296966;

  /**
   * Call-out button; kept so that unbind can remove its click listener.
   */
  public View view2131296665;

  @UiThread
  public SmallCallActivity_ViewBinding(final SmallCallActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the id is missing or the view
    // has the wrong type.
    target.userTv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'userTv'", MarqueeTextView.class);
    target.userTalkTv = Utils.findRequiredViewAsType(source, R.id.user_talk_tv, "field 'userTalkTv'", TextView.class);
    target.mainRecordIv = Utils.findRequiredViewAsType(source, R.id.main_record_iv, "field 'mainRecordIv'", ImageView.class);
    target.mainrecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mainrecord_time_tv, "field 'mainrecordTimeTv'", TextView.class);
    target.pttUsernameTv = Utils.findRequiredViewAsType(source, R.id.ptt_username_tv, "field 'pttUsernameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_out_btn, "field 'callOutBtn' and method 'onViewClicked'");
    target.callOutBtn = Utils.castView(view, R.id.call_out_btn, "field 'callOutBtn'", Button.class);
    view2131296665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_btn, "method 'onViewClicked'");
    view2131296966 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SmallCallActivity target = this.target;
    // A second unbind throws, because target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userTv = null;
    target.userTalkTv = null;
    target.mainRecordIv = null;
    target.mainrecordTimeTv = null;
    target.pttUsernameTv = null;
    target.callOutBtn = null;
    target.topView = null;
    target.groupNameTv = null;

    view2131296966.setOnClickListener(null);
    view2131296966 = null;
    view2131296665.setOnClickListener(null);
    view2131296665 = null;
  }
}
