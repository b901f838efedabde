/*
 * Connects SmallGroupMemberActivity's title, list, refresh container and empty-state text fields
 * to views of the inflated layout, and sets them back to null in unbind.
 */
package cn.alveto.tytptt.ui.minidevice.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SmallGroupMemberActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind so this activity's four fields can be cleared; null afterwards.
     */
    private SmallGroupMemberActivity target;


    @UiThread
    public SmallGroupMemberActivity_ViewBinding(SmallGroupMemberActivity target, View source) {
        this.target = target;

        // The quoted field name only labels the view in the error raised when the id is absent or
        // of another type.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'",TextView.class);
        target.recyclerView =  Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'",RecyclerView.class);
        // refreshLayout and groupmemberNotxtTv are the two views onMemberList switches between, so
        // both must exist in the layout.
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.groupmemberNotxtTv = Utils.findRequiredViewAsType(source, R.id.groupmember_notxt_tv, "field 'groupmemberNotxtTv'",TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallGroupMemberActivity target = this.target;
        // Calling unbind a second time throws rather than clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.recyclerView = null;
        target.refreshLayout = null;
        target.groupmemberNotxtTv = null;
    }
}
