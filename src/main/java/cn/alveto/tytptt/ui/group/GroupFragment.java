/*
 * Shows the group list with a search box and pull-to-refresh, and switches the active group when a
 * row is tapped. After the views are bound in onCreateView, initListener copies the shared
 * AppConstants.groupList into allGroups and sets up the adapter, the refresh listener and the
 * search watcher. Tapping a group stores its id in AppConstants.phoneNumber. If that id changed,
 * the tap also sends a select command through the native PTT object, and every tap that passes the
 * network check then opens ContactsActivity. Group updates from updateGroupList and label updates
 * from setGroupName are moved onto the UI thread before they touch views.
 */
package cn.alveto.tytptt.ui.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.SearchGroupAdapter;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.AfterTextChangedWatcher;
import cn.alveto.tytptt.util.view.ClearEditText;
import cn.alveto.tytptt.util.view.SimpleDividerDecoration;

import com.telvedor.utillgclib.util.CheckNetwork;
import com.telvedor.utillgclib.util.L;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class GroupFragment extends BaseFragment {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.recycleview)
    public RecyclerView mRecycleview;

    @BindView(R.id.filter_edit)
    public ClearEditText mClearEditText;

    @BindView(R.id.group_name_tv)
    public TextView groupNameTv;

    public SearchGroupAdapter mAdapter;
    public String logTag = "GroupFragment";
    @BindView(R.id.search_et)
    public EditText search_et;

    /**
     * allGroups is the search source, filled from AppConstants.groupList in initListener and by
     * updateGroupList. filteredGroups is reused for each search result and cleared first.
     */
    public List<GroupInfoDto> allGroups = new ArrayList<>();
    public List<GroupInfoDto> filteredGroups = new ArrayList<>();


    /**
     * Keeps the context and activity for later use: initListener builds the adapter and divider
     * from activityContext, and updateGroupList needs activity for runOnUiThread.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activityContext = getContext();
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.group_fragment, container, false);
        ButterKnife.bind(this, view);

        // Must run after ButterKnife.bind, because it uses the bound RecyclerView, refresh layout
        // and search field.
        initListener();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fills the label only while it is blank, so a name already set through setGroupName is
        // kept; an empty AppConstants.smsContent leaves it blank.
        if (groupNameTv.getText().toString().trim().length() == 0){
            if (AppConstants.smsContent.length() == 0) return;
            groupNameTv.setText(AppConstants.smsContent);
        }

    }

    @Override
    public void initListener() {
        super.initListener();
        // Appends rather than replaces, so anything allGroups already holds stays ahead of the
        // shared list.
        allGroups.addAll(AppConstants.groupList);
        mAdapter = new SearchGroupAdapter(activityContext, allGroups);

        mRecycleview.addItemDecoration(new SimpleDividerDecoration(activityContext));
        DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        mRecycleview.setItemAnimator(itemAnimator);
        mRecycleview.setLayoutManager(new LinearLayoutManager(activityContext));
        mRecycleview.setAdapter(mAdapter);

        // 绑定数据回调
        mAdapter.setListener(new SearchGroupAdapter.AdapterListener() {
            @Override
            public void onItemClick(int position) {

                // Nothing happens while the network check fails. Otherwise the select command is
                // sent only if the tapped group's id differs from AppConstants.phoneNumber, which
                // is then updated, so tapping the same group again just reopens the contacts
                // screen. For id "456" the command is "0900" + "00" + "456" = "090000456".
                if (CheckNetwork.checkNetwork2(activityContext)) {
                    if (!AppConstants.phoneNumber.equals(mAdapter.getGroups().get(position).getGroupId())) {
                        String strCommand = "0900" + "00" + mAdapter.getGroups().get(position).getGroupId();
                        AppConstants.phoneNumber = mAdapter.getGroups().get(position).getGroupId();
                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
                    }

                    // Opened for every tap that passes the network check, whether or not a command
                    // was sent, with load type 0 as an extra.
                    Intent intent = new Intent(activityContext, ContactsActivity.class);
                    intent.putExtra("loadtype", 0);
                    activityContext.startActivity(intent);
                }
            }

            @Override
            public void onItemLongClick(int position) {

            }
        });

        // Only pull-to-refresh is used; onLoadMore is left empty.
        refreshLayout.setEnableLoadMore(false);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                L.i(logTag, "onRefresh");
                // The spinner stops at once; the request below only sends a command, and the shown
                // list changes only when updateGroupList is called.
                refreshLayout.finishRefresh();
                if (CheckNetwork.checkNetwork2(activityContext)) {
                    String strCommand = "0D" + "00" + "00";
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
                }
            }
        });

        search_et.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                final String keyword = s.toString().trim();
                L.i(logTag, logTag + "search_et" + keyword + "search_et " + keyword.length());
                //搜索
                filteredGroups.clear();

                // A blank or all-space keyword restores the full allGroups list.
                if (TextUtils.isEmpty(keyword)) {
                    mAdapter.replaceGroups(allGroups);
                } else {
                    for (GroupInfoDto group : allGroups) {
                        // Case-insensitive substring match on the group name: keyword "ab" matches
                        // a group named "Lab Team".
                        if (group.getGroupName().toLowerCase().contains(keyword.toLowerCase())) {
                            filteredGroups.add(group);
                        }
                    }
                    mAdapter.replaceGroups(filteredGroups);
                }
            }
        });
    }

    /**
     * May be called off the UI thread, so the adapter and the search source allGroups are updated
     * through runOnUiThread.
     */
    public void updateGroupList(List<GroupInfoDto> groupInfoDtos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If groupInfoDtos is null, the size call throws before anything changes, and
                    // the catch only prints the stack trace.
                    L.i(logTag, logTag + "  groupInfoDtos " + groupInfoDtos.size());
                    // Copied into a new list so later searches filter the new groups rather than
                    // the ones loaded in initListener.
                    allGroups = new ArrayList<>(groupInfoDtos);
                    mAdapter.replaceGroups(groupInfoDtos);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Posts to the label's message queue so callers on any thread can set the text; only groupName
     * is shown.
     */
    public void setGroupName(String phoneNumber, String groupName){
        groupNameTv.post(new Runnable() {
            @Override
            public void run() {
                groupNameTv.setText(groupName);
            }
        });

    }

}
