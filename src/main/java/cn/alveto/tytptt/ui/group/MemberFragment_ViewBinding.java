/*
 * Wires a MemberFragment to its layout. The constructor looks up each required view in the given
 * root and stores it in the fragment's fields. It also gives three views debounced click listeners
 * that all forward to the fragment's click method. Those three views are kept in this object's
 * fields so that unbind can detach their listeners. unbind clears the fragment's view fields and
 * these listeners, and a second call throws.
 */
package cn.alveto.tytptt.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.ClearEditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MemberFragment_ViewBinding implements Unbinder {
  private MemberFragment target;

  @UiThread
  public MemberFragment_ViewBinding(final MemberFragment target, View source) {
    this.target = target;
    View view;
    // Each lookup throws if the id is absent from source or the view is not of the given class.
    // The quoted string only names the field in that error message.
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.topgroup_windows, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.group_windows, "field 'recyclerView'", RecyclerView.class);
    target.groupRecycleview = Utils.findRequiredViewAsType(source, R.id.group_recycleview, "field 'groupRecycleview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.group_show_rl, "field 'groupShowRl' and method 'click'");
    target.groupShowRl = Utils.castView(view, R.id.group_show_rl, "field 'groupShowRl'", RelativeLayout.class);
    // Kept so unbind can remove this listener. The listener captures target, so leaving it
    // attached would keep the fragment reachable from the view.
    groupShowRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.groupmemberNotxtTv = Utils.findRequiredViewAsType(source, R.id.groupmember_notxt_tv, "field 'groupmemberNotxtTv'", TextView.class);
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.tv_friend = Utils.findRequiredViewAsType(source, R.id.tv_friend, "field 'tv_friend'", TextView.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
    // This view and btn_tempcall are bound only for clicks, not to any fragment field. All three
    // listeners hand click the pressed view v, which is the only thing that tells them apart.
    view = Utils.findRequiredView(source, R.id.btn_menu, "method 'click'");
    firstClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_tempcall, "method 'click'");
    secondClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  public View groupShowRlView;

  public View firstClickView;

  public View secondClickView;

  @Override
  @CallSuper
  public void unbind() {
    MemberFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field first means a second unbind finds null at the check above and throws.
    this.target = null;

    target.groupNameTv = null;
    target.refreshLayout = null;
    target.recyclerView = null;
    target.groupRecycleview = null;
    target.groupShowRl = null;
    target.groupmemberNotxtTv = null;
    target.mClearEditText = null;
    target.tv_friend = null;
    target.search_et = null;

    // All three fields are set unconditionally in the constructor, so they are non-null on the
    // first unbind.
    groupShowRlView.setOnClickListener(null);
    groupShowRlView = null;
    firstClickView.setOnClickListener(null);
    firstClickView = null;
    secondClickView.setOnClickListener(null);
    secondClickView = null;
  }
}
