/*
 * Connects the activity's public view fields to the views in its layout. It gives each of the
 * three language rows a click listener that calls onViewClicked and a long-click listener that
 * calls onLongClick. ButterKnife.bind in SettingLanguageActivity.onCreate runs this constructor,
 * so every field is set before init reads them.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SettingLanguageActivity_ViewBinding implements Unbinder {
  /**
   * Hold the three rows that received listeners, one field per row.
   */
  public View viewSystem;
  public View viewChinese;
  public View viewEnglish;

  @Override
  public void unbind() {

  }

  @UiThread
  public SettingLanguageActivity_ViewBinding(final SettingLanguageActivity target, View source) {


    // Each findRequired call fails with an error naming the quoted field when the id is not in the
    // layout, so a renamed or removed view breaks binding at once instead of leaving a null field.
    target.topView = Utils.findRequiredView(source, 2131297223, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, 2131297242, "field 'groupNameTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, 2131296994, "field 'rlSystem', method 'onViewClicked', and method 'onLongClick'");
    target.rlSystem = Utils.castView(view, 2131296994, "field 'rlSystem'", RelativeLayout.class);
    viewSystem = view;
    // The debouncing listener ignores further clicks on any debounced view until the current one
    // has been handled on the main thread, so one tap gives one toast.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        // Passes back the activity's result, which is always true, so the long press is consumed.
        return target.onLongClick(v);
      }
    });
    target.ivSystem = Utils.findRequiredViewAsType(source, 2131296660, "field 'ivSystem'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296992, "field 'rlChinese', method 'onViewClicked', and method 'onLongClick'");
    target.rlChinese = Utils.castView(view, 2131296992, "field 'rlChinese'", RelativeLayout.class);
    viewChinese = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    target.ivChinese = Utils.findRequiredViewAsType(source, 2131296658, "field 'ivChinese'", ImageView.class);
    view = Utils.findRequiredView(source, 2131296993, "field 'rlEnglish', method 'onViewClicked', and method 'onLongClick'");
    target.rlEnglish = Utils.castView(view, 2131296993, "field 'rlEnglish'", RelativeLayout.class);
    viewEnglish = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        return target.onLongClick(v);
      }
    });
    target.ivEnglish = Utils.findRequiredViewAsType(source, 2131296659, "field 'ivEnglish'", ImageView.class);
  }

}
