/*
 * Used for SmallUserListRVAdapter$Holder; the constructor does the single lookup, and unbind
 * leaves the field assigned.
 */
package cn.alveto.tytptt.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills the holder's icon by id.
 */
public class SmallUserListRVAdapter$Holder_ViewBinding implements Unbinder {
  @UiThread
  public SmallUserListRVAdapter$Holder_ViewBinding(SmallUserListRVAdapter$Holder target, View source) {
    // Throws, naming the field, when the id is absent from source or the view is not an ImageView.
    target.userIcoIv = Utils.findRequiredViewAsType(source, 2131297342, "field 'userIcoIv'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
