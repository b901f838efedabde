/*
 * Connects VideoSettingActivity to its layout. Each id is looked up in the root view source, and
 * typed views are written into the activity's fields. Nine views get a DebouncingOnClickListener
 * that hands the tapped view to target.click, and they are also kept here so unbind can remove
 * their listeners after clearing the activity's fields. Four of the nine are texts that are fields
 * as well. The other five are layouts that are clickable only, while their label and icon children
 * are bound without listeners.
 */
package cn.alveto.tytptt.ui.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.MarqueeTextView;

/**
 * Binds VideoSettingActivity's title bar and setting rows; the selectable texts and the switch
 * rows all go to click(View), which tells them apart by id.
 */
public class VideoSettingActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is what makes a second unbind throw.
   */
  private VideoSettingActivity target;

  /**
   * Kept only for unbind, which must detach the listener from this exact view.
   */
  public View tvSegmentTimeView;

  public View tvLocationView;

  public View tvVideoUploadSetView;

  public View tvVideoChatSetView;

  /**
   * The five layout views have no activity field, so these references are the only way to reach
   * them after binding.
   */
  public View settingAutoAnswerLayoutView;

  public View settingUploadPhotoLayoutView;

  public View settingAddWatermarkLayoutView;

  public View settingScreenBrightLayoutView;

  public View settingReceiveCallLayoutView;

  /**
   * Every id must exist in the inflated layout with the stated class. Otherwise Butterknife's
   * Utils throws IllegalStateException, and the activity's later fields stay unset.
   */
  @UiThread
  public VideoSettingActivity_ViewBinding(final VideoSettingActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.fTitleTv = Utils.findRequiredViewAsType(source, R.id.f_title_tv, "field 'fTitleTv'", TextView.class);
    // topView is stored as a plain View, so no class check applies to it.
    target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
    target.tv_segment = Utils.findRequiredViewAsType(source, R.id.tv_segment, "field 'tv_segment'", TextView.class);
    // The view is found once, then cast into the field, stored here and given the listener, all as
    // the same View instance.
    view = Utils.findRequiredView(source, R.id.tv_segment_time, "field 'tv_segment_time' and method 'click'");
    target.tv_segment_time = Utils.castView(view, R.id.tv_segment_time, "field 'tv_segment_time'", TextView.class);
    tvSegmentTimeView = view;
    // The listener captures target and forwards the view itself, so click tells the rows apart by
    // getId(). Quick repeated taps are debounced to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tv_watermark_location = Utils.findRequiredViewAsType(source, R.id.tv_watermark_location, "field 'tv_watermark_location'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_location, "field 'tv_location' and method 'click'");
    // tv_location and the two set texts below must be MarqueeTextView in the layout, not a plain
    // TextView, or the cast fails.
    target.tv_location = Utils.castView(view, R.id.tv_location, "field 'tv_location'", MarqueeTextView.class);
    tvLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_upload_set, "field 'tv_video_upload_set' and method 'click'");
    target.tv_video_upload_set = Utils.castView(view, R.id.tv_video_upload_set, "field 'tv_video_upload_set'", MarqueeTextView.class);
    tvVideoUploadSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_video_chat_set, "field 'tv_video_chat_set' and method 'click'");
    target.tv_video_chat_set = Utils.castView(view, R.id.tv_video_chat_set, "field 'tv_video_chat_set'", MarqueeTextView.class);
    tvVideoChatSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // Label and icon pairs for the five switch rows get no listener here. Click handling for each
    // row is attached to its layout view below, so click sees the layout's id and not these.
    target.tv_auto_answer = Utils.findRequiredViewAsType(source, R.id.tv_auto_answer, "field 'tv_auto_answer'", TextView.class);
    target.setting_auto_answer_iv = Utils.findRequiredViewAsType(source, R.id.setting_auto_answer_iv, "field 'setting_auto_answer_iv'", ImageView.class);
    target.tv_upload_photo = Utils.findRequiredViewAsType(source, R.id.tv_upload_photo, "field 'tv_upload_photo'", TextView.class);
    target.setting_upload_photo_iv = Utils.findRequiredViewAsType(source, R.id.setting_upload_photo_iv, "field 'setting_upload_photo_iv'", ImageView.class);
    target.tv_add_watermark = Utils.findRequiredViewAsType(source, R.id.tv_add_watermark, "field 'tv_add_watermark'", TextView.class);
    target.setting_add_watermark_iv = Utils.findRequiredViewAsType(source, R.id.setting_add_watermark_iv, "field 'setting_add_watermark_iv'", ImageView.class);
    target.tv_screen_bright = Utils.findRequiredViewAsType(source, R.id.tv_screen_bright, "field 'tv_screen_bright'", TextView.class);
    target.setting_screen_bright_iv = Utils.findRequiredViewAsType(source, R.id.setting_screen_bright_iv, "field 'setting_screen_bright_iv'", ImageView.class);
    target.tv_receive_call = Utils.findRequiredViewAsType(source, R.id.tv_receive_call, "field 'tv_receive_call'", TextView.class);
    target.setting_receive_call_iv = Utils.findRequiredViewAsType(source, R.id.setting_receive_call_iv, "field 'setting_receive_call_iv'", ImageView.class);
    // Looked up with a named id but bound to no field; the description names only the method, for
    // the error message.
    view = Utils.findRequiredView(source, R.id.setting_auto_answer_layout, "method 'click'");
    settingAutoAnswerLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_upload_photo_layout, "method 'click'");
    settingUploadPhotoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_add_watermark_layout, "method 'click'");
    settingAddWatermarkLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_screen_bright_layout, "method 'click'");
    settingScreenBrightLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_receive_call_layout, "method 'click'");
    settingReceiveCallLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  /**
   * Call once after the constructor. It clears the activity's fields first, then the listeners on
   * the views kept here.
   */
  @Override
  @CallSuper
  public void unbind() {
    VideoSettingActivity target = this.target;
    // A second call throws because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the activity's references to the bound views so they can be collected with the old
    // layout.
    target.toolbar = null;
    target.fTitleTv = null;
    target.topView = null;
    target.tv_segment = null;
    target.tv_segment_time = null;
    target.tv_watermark_location = null;
    target.tv_location = null;
    target.tv_video_upload_set = null;
    target.tv_video_chat_set = null;
    target.tv_auto_answer = null;
    target.setting_auto_answer_iv = null;
    target.tv_upload_photo = null;
    target.setting_upload_photo_iv = null;
    target.tv_add_watermark = null;
    target.setting_add_watermark_iv = null;
    target.tv_screen_bright = null;
    target.setting_screen_bright_iv = null;
    target.tv_receive_call = null;
    target.setting_receive_call_iv = null;

    // Removing the listeners breaks the link from each view back to the activity, which the
    // anonymous listeners hold.
    tvSegmentTimeView.setOnClickListener(null);
    tvSegmentTimeView = null;
    tvLocationView.setOnClickListener(null);
    tvLocationView = null;
    tvVideoUploadSetView.setOnClickListener(null);
    tvVideoUploadSetView = null;
    tvVideoChatSetView.setOnClickListener(null);
    tvVideoChatSetView = null;
    settingAutoAnswerLayoutView.setOnClickListener(null);
    settingAutoAnswerLayoutView = null;
    settingUploadPhotoLayoutView.setOnClickListener(null);
    settingUploadPhotoLayoutView = null;
    settingAddWatermarkLayoutView.setOnClickListener(null);
    settingAddWatermarkLayoutView = null;
    settingScreenBrightLayoutView.setOnClickListener(null);
    settingScreenBrightLayoutView = null;
    settingReceiveCallLayoutView.setOnClickListener(null);
    settingReceiveCallLayoutView = null;
  }
}
