/*
 * Connects SmallUpdateActivity to its layout. It fills five view fields and routes clicks on the
 * upgrade button to onViewClicked through a debouncing listener. That button is kept here so
 * unbind can remove the listener. unbind clears the fields and the listener, and throws if it is
 * called a second time.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SmallUpdateActivity_ViewBinding implements Unbinder {
  private SmallUpdateActivity target;

  public View versionUploadView;

  @UiThread
  public SmallUpdateActivity_ViewBinding(final SmallUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.topView = Utils.findRequiredView(source, R.id.view_title, "field 'topView'");
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.tv_group_title, "field 'groupNameTv'", TextView.class);
    target.versionTxt = Utils.findRequiredViewAsType(source, R.id.version_txt, "field 'versionTxt'", TextView.class);
    // A single lookup serves both the button field and its click listener.
    view = Utils.findRequiredView(source, R.id.version_upload_txt, "field 'versionUploadTxt' and method 'onViewClicked'");
    // castView throws if the view with this id is not a Button.
    target.versionUploadTxt = Utils.castView(view, R.id.version_upload_txt, "field 'versionUploadTxt'", Button.class);
    versionUploadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.updateLogoIco = Utils.findRequiredViewAsType(source, R.id.update_logo_ico, "field 'updateLogoIco'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SmallUpdateActivity target = this.target;
    // The first unbind nulls target, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.topView = null;
    target.groupNameTv = null;
    target.versionTxt = null;
    target.versionUploadTxt = null;
    target.updateLogoIco = null;

    // Removed so that the button no longer holds a listener that captures the activity.
    versionUploadView.setOnClickListener(null);
    versionUploadView = null;
  }
}
