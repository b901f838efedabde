/*
 * Assigns each of GroupFragment's five bound view fields by finding the view with the matching id
 * in the given layout and casting it to the field's type; each lookup is required and fails if the
 * id is absent. ButterKnife.bind in GroupFragment.onCreateView creates this object, so the fields
 * are set before initListener runs. unbind does nothing, so the fields keep their views.
 */
package cn.alveto.tytptt.ui.group;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.view.ClearEditText;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class GroupFragment_ViewBinding implements Unbinder {
  @UiThread
  public GroupFragment_ViewBinding(GroupFragment target, View source) {
    target.groupNameTv = Utils.findRequiredViewAsType(source, R.id.group_name_tv, "field 'groupNameTv'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_refresh, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycleview, "field 'mRecycleview'", RecyclerView.class);
    target.mClearEditText = Utils.findRequiredViewAsType(source, R.id.filter_edit, "field 'mClearEditText'", ClearEditText.class);
    target.search_et = Utils.findRequiredViewAsType(source, R.id.search_et, "field 'search_et'", EditText.class);
  }

  @Override
  public void unbind() {
  }
}
