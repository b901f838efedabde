/*
 * Row holder for UserInfo items that declares only the userIcoIv image field, which its view
 * binding class assigns.
 */
package cn.alveto.tytptt.adapter;

import android.widget.ImageView;

import cn.alveto.tytptt.model.UserInfo;

import com.zalsaren.library.holder.RVHolder;

public class SmallUserListRVAdapter$Holder extends RVHolder<UserInfo> {
  public ImageView userIcoIv;

  protected SmallUserListRVAdapter$Holder() {
    super(null, null, false, false);
  }
}
