/*
 * Attaches the chat row views to a ChatMessageAdapter.Holder by looking each one up by id in the
 * inflated row and storing it in the holder's matching public field. ButterKnife.bind in the
 * Holder constructor finds this class by the holder's class name plus _ViewBinding and calls its
 * constructor, after which every listed field is set.
 */
package cn.alveto.tytptt.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

/**
 * Left-side fields serve messages from other users and right-side fields the current user's
 * messages; each field type must match the view class used in item_chat_message.
 */
public class ChatMessageAdapter$Holder_ViewBinding implements Unbinder {
  /**
   * Each lookup throws an IllegalStateException naming the field, given by the quoted description
   * string, when the id is absent from source, and it also fails when the view is not of the
   * requested class, so a layout change must keep every id and type in step with the Holder.
   */
  @UiThread
  public ChatMessageAdapter$Holder_ViewBinding(ChatMessageAdapter.Holder target, View source) {
    target.tvChatTime = Utils.findRequiredViewAsType(source, R.id.tvChatTime, "field 'tvChatTime'", TextView.class);
    target.rl_msg_left = Utils.findRequiredViewAsType(source, R.id.rl_msg_left, "field 'rl_msg_left'", RelativeLayout.class);
    target.iv_left_head = Utils.findRequiredViewAsType(source, R.id.iv_left_head, "field 'iv_left_head'", ImageView.class);
    target.tv_left_name = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tv_left_name'", TextView.class);
    target.rl_left_content = Utils.findRequiredViewAsType(source, R.id.rl_left_content, "field 'rl_left_content'", RelativeLayout.class);
    target.tv_left_content = Utils.findRequiredViewAsType(source, R.id.tv_left_content, "field 'tv_left_content'", TextView.class);
    target.ll_left_voice = Utils.findRequiredViewAsType(source, R.id.ll_left_voice, "field 'll_left_voice'", LinearLayout.class);
    target.iv_left_play = Utils.findRequiredViewAsType(source, R.id.iv_left_play, "field 'iv_left_play'", ImageView.class);
    target.tv_left_time = Utils.findRequiredViewAsType(source, R.id.tv_left_time, "field 'tv_left_time'", TextView.class);
    target.iv_left_picture = Utils.findRequiredViewAsType(source, R.id.iv_left_picture, "field 'iv_left_picture'", ImageView.class);
    target.iv_left_begin = Utils.findRequiredViewAsType(source, R.id.iv_left_begin, "field 'iv_left_begin'", ImageView.class);
    target.rl_msg_right = Utils.findRequiredViewAsType(source, R.id.rl_msg_right, "field 'rl_msg_right'", RelativeLayout.class);
    target.iv_right_head = Utils.findRequiredViewAsType(source, R.id.iv_right_head, "field 'iv_right_head'", ImageView.class);
    target.rl_right_content = Utils.findRequiredViewAsType(source, R.id.rl_right_content, "field 'rl_right_content'", RelativeLayout.class);
    target.tv_right_content = Utils.findRequiredViewAsType(source, R.id.tv_right_content, "field 'tv_right_content'", TextView.class);
    // The right voice container is looked up as a RelativeLayout while the left one is a
    // LinearLayout, following the two views' types in the layout.
    target.rl_right_voice = Utils.findRequiredViewAsType(source, R.id.rl_right_voice, "field 'rl_right_voice'", RelativeLayout.class);
    target.tv_right_time = Utils.findRequiredViewAsType(source, R.id.tv_right_time, "field 'tv_right_time'", TextView.class);
    target.iv_right_play = Utils.findRequiredViewAsType(source, R.id.iv_right_play, "field 'iv_right_play'", ImageView.class);
    target.iv_right_picture = Utils.findRequiredViewAsType(source, R.id.iv_right_picture, "field 'iv_right_picture'", ImageView.class);
    target.iv_right_begin = Utils.findRequiredViewAsType(source, R.id.iv_right_begin, "field 'iv_right_begin'", ImageView.class);
  }

  /**
   * The fields are not cleared, so the holder keeps its view references after unbind.
   */
  @Override
  public void unbind() {
    // Nothing to release
  }
}
