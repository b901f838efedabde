package cn.alveto.tytptt.ui.minidevice.group;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds the title, list, refresh layout and "no members" text by id; the ids must exist in the
 * layout, or the lookup fails.
 */
public class SmallGroupMemberActivity_ViewBinding implements Unbinder {

    @UiThread
    public SmallGroupMemberActivity_ViewBinding(SmallGroupMemberActivity target, View source) {
        target.mTitle = Utils.c(source, R.id.tv_title, "field 'mTitle'",TextView.class);
        target.recyclerView =  Utils.c(source, R.id.recyclerView, "field 'recyclerView'",RecyclerView.class);
        target.refreshLayout = Utils.c(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.groupmemberNotxtTv = Utils.c(source, R.id.groupmember_notxt_tv, "field 'groupmemberNotxtTv'",TextView.class);
    }
}
