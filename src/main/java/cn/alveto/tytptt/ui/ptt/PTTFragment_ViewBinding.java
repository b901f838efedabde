/*
 * Binds PTTFragment's view fields from a root view and wires five views to the fragment's single
 * click(View) method: the group name text, the record area, the enter icon, the video entry and
 * the camera entry. Each clickable view is kept in one of this binder's own fields. Each one gets
 * a DebouncingOnClickListener that forwards the clicked view, so click can branch on which view
 * was pressed. The other fields are plain typed lookups that fail with a message naming the field
 * when the id is missing from the layout.
 */
package cn.alveto.tytptt.ui.ptt;

import android.view.View;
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
import cn.alveto.tytptt.util.view.RoundProgressBar;

public class PTTFragment_ViewBinding implements Unbinder {
  /**
   * These five fields keep the clickable views found in the constructor. unbind leaves them set.
   */
  public View groupNameTvView;
  public View mainRecordRlView;
  public View mainEnterIvView;
  public View mainVideoView;
  public View mainCameraView;

  @UiThread
  public PTTFragment_ViewBinding(final PTTFragment target, View source) {
    // Reused for each clickable lookup, so every listener is attached to the view just found
    // before the variable moves on.
    View view;
    // The groupNameTv field is bound from the R.id.fTitleTv view, so the layout id and the field
    // name differ.
    view = Utils.findRequiredView(source, R.id.fTitleTv, "field 'groupNameTv' and method 'click'");
    target.groupNameTv = Utils.castView(view, R.id.fTitleTv, "field 'groupNameTv'", TextView.class);
    groupNameTvView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, then passes the view to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // Views without a click method are looked up and cast in one step.
    target.pttTopRl = Utils.findRequiredViewAsType(source, R.id.pttTopRl, "field 'pttTopRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.mainRecordRl, "field 'mainRecordRl' and method 'click'");
    target.mainRecordRl = Utils.castView(view, R.id.mainRecordRl, "field 'mainRecordRl'", RelativeLayout.class);
    mainRecordRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.mainrecordTimeTv = Utils.findRequiredViewAsType(source, R.id.mainrecordTimeTv, "field 'mainrecordTimeTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.mainEnterIv, "field 'mainEnterIv' and method 'click'");
    target.mainEnterIv = Utils.castView(view, R.id.mainEnterIv, "field 'mainEnterIv'", ImageView.class);
    mainEnterIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.pttStartRecordIv = Utils.findRequiredViewAsType(source, R.id.pttStartRecordIv, "field 'pttStartRecordIv'", ImageView.class);
    target.userTv = Utils.findRequiredViewAsType(source, R.id.userTv, "field 'userTv'", TextView.class);
    target.userTalkTv = Utils.findRequiredViewAsType(source, R.id.userTalkTv, "field 'userTalkTv'", TextView.class);
    target.pttStartRecordBar = Utils.findRequiredViewAsType(source, R.id.pttStartRecordBar, "field 'pttStartRecordBar'", RoundProgressBar.class);
    target.pttUsernameTv = Utils.findRequiredViewAsType(source, R.id.pttUsernameTv, "field 'pttUsernameTv'", TextView.class);
    target.pttUserrecordLl = Utils.findRequiredViewAsType(source, R.id.pttUserrecordLl, "field 'pttUserrecordLl'", RelativeLayout.class);
    target.mainRecordIv = Utils.findRequiredViewAsType(source, R.id.mainRecordIv, "field 'mainRecordIv'", ImageView.class);
    target.recordRootLl = Utils.findRequiredViewAsType(source, R.id.recordRootLl, "field 'recordRootLl'", LinearLayout.class);
    target.pttMainRl = Utils.findRequiredViewAsType(source, R.id.pttMainRl, "field 'pttMainRl'", RelativeLayout.class);
    // main_video and main_camera are LinearLayout containers; the click is on the whole container,
    // not a child view.
    view = Utils.findRequiredView(source, R.id.main_video, "field 'main_video' and method 'click'");
    target.main_video = Utils.castView(view, R.id.main_video, "field 'main_video'", LinearLayout.class);
    mainVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_camera, "field 'main_camera' and method 'click'");
    target.main_camera = Utils.castView(view, R.id.main_camera, "field 'main_camera'", LinearLayout.class);
    mainCameraView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.user_id_tv = Utils.findRequiredViewAsType(source, R.id.user_id_tv, "field 'user_id_tv'", TextView.class);
  }

  /**
   * Empty: click listeners stay attached and target fields stay set after unbinding.
   */
  @Override
  @CallSuper
  public void unbind() {
  }
}
