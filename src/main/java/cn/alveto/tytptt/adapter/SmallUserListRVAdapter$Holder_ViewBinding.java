package cn.alveto.tytptt.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * The icon is looked up, which checks that the view exists, and then construction always throws.
 */
public class SmallUserListRVAdapter$Holder_ViewBinding implements Unbinder {
  @UiThread
  public SmallUserListRVAdapter$Holder_ViewBinding(SmallUserListRVAdapter$Holder target, View source) {
    ImageView userIcoIv = Utils.findRequiredViewAsType(source, 2131297342, "field 'userIcoIv'", ImageView.class);
    // Reaching this line always throws a NullPointerException.
    throw null;
  }

  @Override
  public void unbind() {
  }
}
