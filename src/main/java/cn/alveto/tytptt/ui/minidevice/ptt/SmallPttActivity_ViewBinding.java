/*
 * Binds SmallPttActivity's views from the inflated layout. The constructor looks up each id and
 * assigns the view to the matching target field; three views also get debounced click listeners
 * that call target.onViewClicked. Those three are kept in fields so that unbind can remove their
 * listeners. unbind nulls every bound field and may run only once per binding.
 */
package cn.alveto.tytptt.ui.minidevice.ptt;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.MarqueeTextView;

import com.zalsaren.library.TVRecyclerView;

/**
 * Binds the small-device PTT screen's views; the group name, the members icon and the last-record
 * row go to onViewClicked(View), which tells them apart by id.
 */
public class SmallPttActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while bound; unbind sets it to null, and a second unbind call detects that.
   */
  private SmallPttActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  public View groupNameTvView;

  public View groupMembersView;

  public View pttUserrecordLlView;

  @UiThread
  public SmallPttActivity_ViewBinding(final SmallPttActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the quoted description
    // appears in that error.
    view = Utils.findRequiredView(source, R.id.group_name_tv, "field 'groupNameTv' and method 'onViewClicked'");
    // castView throws when the view is not a Button, so a layout type change shows up at bind
    // time.
    target.groupNameTv = Utils.castView(view, R.id.group_name_tv, "field 'groupNameTv'", Button.class);
    groupNameTvView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.group_members, "field 'groupMembers' and method 'onViewClicked'");
    target.groupMembers = Utils.castView(view, R.id.group_members, "field 'groupMembers'", ImageView.class);
    groupMembersView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click method are found and type-checked in one call.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.user_tv, "field 'userTv'", MarqueeTextView.class);
    target.userTalkTv = Utils.findRequiredViewAsType(source, R.id.user_talk_tv, "field 'userTalkTv'", TextView.class);
    target.pttUsernameTv = Utils.findRequiredViewAsType(source, R.id.ptt_username_tv, "field 'pttUsernameTv'", TextView.class);
    target.mainrecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mainrecord_time_tv, "field 'mainrecordTimeTv'", TextView.class);
    target.mainRecordIv = Utils.findRequiredViewAsType(source, R.id.main_record_iv, "field 'mainRecordIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ptt_userrecord_ll, "field 'pttUserrecordLl' and method 'onViewClicked'");
    target.pttUserrecordLl = Utils.castView(view, R.id.ptt_userrecord_ll, "field 'pttUserrecordLl'", LinearLayout.class);
    pttUserrecordLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.groupRecycleview = Utils.findRequiredViewAsType(source, R.id.group_recycleview, "field 'groupRecycleview'", TVRecyclerView.class);
    target.groupShowRl = Utils.findRequiredViewAsType(source, R.id.group_show_rl, "field 'groupShowRl'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallPttActivity target = this.target;
    // Calling unbind a second time fails here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first, so this binding no longer refers to the activity.
    this.target = null;

    // Nulling the fields lets the activity's code see that its views have been released.
    target.groupNameTv = null;
    target.groupMembers = null;
    target.userImage = null;
    target.userTv = null;
    target.userTalkTv = null;
    target.pttUsernameTv = null;
    target.mainrecordTimeTv = null;
    target.mainRecordIv = null;
    target.pttUserrecordLl = null;
    target.groupRecycleview = null;
    target.groupShowRl = null;

    // Removing the listeners matters because each one captures the target activity.
    groupNameTvView.setOnClickListener(null);
    groupNameTvView = null;
    groupMembersView.setOnClickListener(null);
    groupMembersView = null;
    pttUserrecordLlView.setOnClickListener(null);
    pttUserrecordLlView = null;
  }
}
