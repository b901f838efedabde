/*
 * Finds SmallMainActivity's top bar, four image tiles and title label by id, assigns them to the
 * activity's fields, and sends clicks on every tile to onViewClicked, which picks the screen by
 * view id. The constructor runs on the UI thread after the layout is set. unbind may run once: it
 * nulls the activity's fields, then detaches the tile listeners through the view references held
 * here.
 */
package cn.alveto.tytptt.ui.minidevice;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.alveto.tytptt.R;

public class SmallMainActivity_ViewBinding implements Unbinder {
    private SmallMainActivity target;

    public View groupView;
    public View groupMembersView;
    public View historyView;
    public View settingView;

    @UiThread
    public SmallMainActivity_ViewBinding(final SmallMainActivity target, View source) {
        this.target = target;

        View view;
        // topView is a plain View field, so no cast is needed.
        target.topView = Utils.findRequiredView(source, R.id.top_view, "field 'topView'");
        view = Utils.findRequiredView(source, R.id.m_group, "field 'mGroup' and method 'onViewClicked'");
        target.mGroup = Utils.castView(view, R.id.m_group, "field 'mGroup'", ImageView.class);
        groupView = view;
        // Debounced, so a click arriving before the main thread's next pass after another click is
        // dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_group_members, "field 'mGroupMembers' and method 'onViewClicked'");
        target.mGroupMembers = Utils.castView(view, R.id.m_group_members, "field 'mGroupMembers'", ImageView.class);
        groupMembersView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_history, "field 'mHistory' and method 'onViewClicked'");
        target.mHistory = Utils.castView(view, R.id.m_history, "field 'mHistory'", ImageView.class);
        historyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.m_setting, "field 'mSetting' and method 'onViewClicked'");
        target.mSetting = Utils.castView(view, R.id.m_setting, "field 'mSetting'", ImageView.class);
        settingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Bound in the constructor, so it is set before initView's focus listeners can write to
        // it.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.m_title, "field 'mTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmallMainActivity target = this.target;
        // target is cleared first, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.topView = null;
        target.mGroup = null;
        target.mGroupMembers = null;
        target.mHistory = null;
        target.mSetting = null;
        target.mTitle = null;

        // The tile views stay reachable through these fields after the activity's references are
        // nulled, which lets their listeners be removed.
        groupView.setOnClickListener(null);
        groupView = null;
        groupMembersView.setOnClickListener(null);
        groupMembersView = null;
        historyView.setOnClickListener(null);
        historyView = null;
        settingView.setOnClickListener(null);
        settingView = null;
    }
}
