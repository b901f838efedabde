/*
 * Shows the members of the current group and lets the user switch groups from a second list. From
 * a member row the user can start a single call, and a button starts a temp call to the checked
 * members. The fragment registers itself as the native PTT object's GroupListener, sends commands
 * through pttNativeSendAtCmd, and receives the replies through the GroupListener callbacks;
 * onMemberList, onCallFailed and updateGroupList post their work to the UI thread. State is shared
 * through AppConstants: phoneNumber holds the current group id, groupMembers and groupList seed
 * the two adapters, and groupId and groupName collect the temp-call targets. Views must be bound
 * and both adapters built before onLocationReset attaches their listeners.
 */
package cn.alveto.tytptt.ui.group;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.GroupAdapter;
import cn.alveto.tytptt.adapter.GroupMemberAdapter;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.base.BaseFragment;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.AfterTextChangedWatcher;
import cn.alveto.tytptt.util.listener.GroupListener;
import cn.alveto.tytptt.util.view.ClearEditText;
import cn.alveto.tytptt.util.view.SimpleDividerDecoration;
import cn.alveto.tytptt.util.view.SwipeItemLayout;

import com.telvedor.utillgclib.util.CheckNetwork;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

public class MemberFragment extends BaseFragment implements GroupListener {

    @BindView(R.id.srl_refresh)
    public SmartRefreshLayout refreshLayout;

    @BindView(R.id.recycleview)
    public RecyclerView recyclerView;

    @BindView(R.id.filter_edit)
    public ClearEditText mClearEditText;
    @BindView(R.id.group_recycleview)
    public RecyclerView groupRecycleview;
    @BindView(R.id.group_show_rl)
    public RelativeLayout groupShowRl;

    @BindView(R.id.group_name_tv)
    public TextView groupNameTv;

    @BindView(R.id.groupmember_notxt_tv)
    public TextView groupmemberNotxtTv;
    @BindView(R.id.tv_friend)
    public TextView tv_friend;

    public View rootView;

    public GroupMemberAdapter groupMemberAdapter;
    public GroupAdapter groupAdapter;
    /**
     * Set to false when a group is picked; the group panel itself is hidden through groupShowRl.
     */
    public boolean groupListVisible;

    public String logTag = "MemberFragment";
    @BindView(R.id.search_et)
    public EditText search_et;

    /**
     * Reused for each search result and cleared at the start of every keyword change.
     */
    public List<GroupMemberInfoDto> filteredMembers = new ArrayList<>();
    /**
     * Set to true once a group row is tapped; nothing in this class sets it back.
     */
    public boolean groupChosen;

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
        rootView = inflater.inflate(R.layout.member_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // Order matters: initData registers the listener and initView builds both adapters.
        // onLocationReset runs last because it sets click listeners on those adapters and would
        // fail on null adapters.
        initData();
        initView();
        initListener();

        onLocationReset();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onFragmentFirstVisible() {
        L.e(logTag, " 群组 onFragmentFirstVisible.........");
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        L.e(logTag, "群组  onFragmentVisibleChange........." + isVisible);

        // A request is sent only when the fragment becomes visible, the adapter exists and is
        // still empty, and a current group id is set. For id "123" the command is "0E" + "00" +
        // "123" = "0E00123", and the reply arrives through onMemberList.
        if (isVisible) {

            //获取组成员
            if (groupMemberAdapter != null &&
                    groupMemberAdapter.getMemberCount() == 0 && AppConstants.phoneNumber.length() > 0) {
                String strCommand = "0E" + "00" + AppConstants.phoneNumber;
                L.e(logTag, " 群组 发送文档........." + strCommand);
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
            }

        }
    }


    @Override
    public void onResume() {
        super.onResume();

        L.e(logTag, "群组 onResume.........");
        tv_friend.setText(R.string.member);
        // Repeated on every resume as well as in initData, so the registration is renewed whenever
        // the fragment comes back to the foreground.
        MyApp.getInstance2().getPttNative().setGroupListener(this);

        if (groupNameTv.getText().toString().trim().length() == 0) {

            // The smsContent check runs inside the posted task, so it sees the value at that later
            // time. When it is empty, the label stays blank and the tip dialog stays open.
            groupNameTv.post(new Runnable() {
                @Override
                public void run() {
                    if (AppConstants.smsContent.length() == 0) return;
                    dismissTipDialog();
                    groupNameTv.setText(AppConstants.smsContent);
                }
            });

        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initView() {
        super.initView();

        // Member rows start from the shared AppConstants.groupMembers. The check boxes show only
        // when the temp-call setting in preferences is on, the same setting startTempCall checks.
        groupMemberAdapter = new GroupMemberAdapter(activityContext,  false);
        groupMemberAdapter.replaceData(AppConstants.groupMembers, false);
        groupMemberAdapter.setCheckVisible(MySharedPreferencesUtil.getTempCallStatus(activityContext));

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(groupMemberAdapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The group list reads AppConstants.groupList until updateGroupList replaces its groups.
        groupAdapter = new GroupAdapter(activityContext, R.layout.group_item_sg, AppConstants.groupList);

        groupRecycleview.setLayoutManager(new LinearLayoutManager(getContext()));
        groupRecycleview.setAdapter(groupAdapter);
        groupRecycleview.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // Load-more is off; onLoadMore only logs.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                L.i(logTag, "onLoadmore");
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                L.i(logTag, "onRefresh");
                // The spinner is stopped at once, and the member reply arrives later through
                // onMemberList.
                refreshLayout.finishRefresh();
                //获取组成员
                if (AppConstants.phoneNumber.length() > 0) {
                    // Sent only when a current group id exists; unlike onFragmentVisibleChange, a
                    // refresh asks again even when members are already shown.
                    String strCommand = "0E" + "00" + AppConstants.phoneNumber;
                    L.e(logTag, " 群组 获取组成员........." + strCommand);
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
                }

            }
        });

    }

    @Override
    public void initData() {
        super.initData();

        // Registers this fragment with the native PTT object, whose GroupListener callbacks
        // deliver member lists and call results here.
        MyApp.getInstance2().getPttNative().setGroupListener(this);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.e(logTag, "群组........." + isVisibleToUser);

    }

    @Override
    public void onLocationReset() {
        super.onLocationReset();

        groupAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Ignored while the network check fails. A pick always sends the select command,
                // even for the current group. It also sets pttChannel to 0, stores the id in
                // AppConstants.phoneNumber, shows the group name and hides the group panel. For id
                // "456" the command is "090000456".
                if (CheckNetwork.checkNetwork2(activityContext)) {
                    groupChosen = true;
                    AppConstants.pttChannel = 0;  //置组语音
                    String strCommand = "0900" + "00" + groupAdapter.getGroups().get(position).getGroupId();
                    AppConstants.phoneNumber = groupAdapter.getGroups().get(position).getGroupId();
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
                    groupNameTv.setText(groupAdapter.getGroups().get(position).getGroupName());
                    groupListVisible = false;
                    groupShowRl.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //绑定数据回调
        groupMemberAdapter.setListener(new GroupMemberAdapter.AdapterListener() {
            @Override
            public void onItemAction(int position) {
                // Open swipe rows are closed before the call starts; the cast requires the host
                // activity to be MainActivity and throws ClassCastException otherwise.
                SwipeItemLayout.closeAllItems(recyclerView);
                ((MainActivity) getActivity()).startSingleCall(groupMemberAdapter.getMembers().get(position));
            }

            @Override
            public void onItemLongClick(int position) {

                String gMemberId = groupMemberAdapter.getMembers().get(position).getMemberId();
                // Long-pressing the row whose member id equals AppConstants.userToken does
                // nothing.
                if (AppConstants.userToken.equals(gMemberId)) return;
                // The popup lists the R.array.admin strings; choosing one logs the long-pressed
                // row position and the chosen text.
                XPopup.Builder builder = new XPopup.Builder(getContext())
                        .l(600).m(8 + 252)
                        .k(true);

                builder.d(null, getContext().getResources().getStringArray(R.array.admin),
                        new OnSelectListener() {
                            @Override
                            public void onSelect(int position1, String text) {
                                L.i(logTag, "onSelect " + position + ", " + text);
                                recyclerView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                    }
                                }, 230);
                            }
                        })
                        .N();
            }
        });

        search_et.addTextChangedListener(new AfterTextChangedWatcher() {
            @Override
            public void afterTextChanged(final Editable s) {
                final String keyword = s.toString().trim();
                L.i(logTag, logTag + "search_et " + keyword + " search_et " + keyword.length());
                //搜索
                filteredMembers.clear();

                // A blank or all-space keyword restores the shared AppConstants.groupMembers.
                if (TextUtils.isEmpty(keyword)) {
                    groupMemberAdapter.setMembers(AppConstants.groupMembers);
                } else {
                    for (GroupMemberInfoDto member : AppConstants.groupMembers) {
                        // Case-sensitive substring match, unlike the group search: keyword "an"
                        // matches "Dan", but keyword "Da" does not match "dan".
                        if (member.getGmemberName().contains(keyword)) {
                            filteredMembers.add(member);
                        }
                    }
                    groupMemberAdapter.setMembers(filteredMembers);
                }


            }
        });


    }

    /**
     * btn_tempcall starts a temp call to the checked members; btn_menu opens ContactsActivity with
     * load type 1.
     */
    @OnClick({R.id.group_show_rl, R.id.btn_menu, R.id.btn_tempcall})
    public void click(View v) {
        switch (v.getId()) {
            case R.id.btn_tempcall:
                //组呼
                startTempCall();
                break;
            case R.id.btn_menu:
                openActivityWithLoadType(activityContext, ContactsActivity.class, 1);

                break;
        }
    }

    /**
     * Checks run in order, and each failure returns early. An ongoing call returns silently, and a
     * disabled temp-call setting or an empty selection shows a toast. A selection of only the
     * current user, matched by name, is refused. Any exception is caught and dropped, so the
     * method never throws.
     */
    public void startTempCall() {
        try {
            if (MyPhonyManager.isInCall()) return;
            if (!MySharedPreferencesUtil.getTempCallStatus(activityContext)) {
                showSuccessToast(ResUtil.getString(R.string.can_not_call));
                return;
            }

            List<GroupMemberInfoDto> selectedMembers = groupMemberAdapter.getSelectedMembers();

            if (selectedMembers.size() <= 0) {
                showSuccessToast(ResUtil.getString(R.string.msg_select_one));
                return;
            }
            if (selectedMembers.size() == 1 && MySharedPreferencesUtil.getNowUserName(activityContext).equals(selectedMembers.get(0).getGmemberName())){
                showSuccessToast(ResUtil.getString(R.string.can_not_temp_call_owner));
                return;
            }

            L.i(logTag, "MySP.getNowUserName(context)" + "  " + MySharedPreferencesUtil.getNowUserName(activityContext));

            int count = 0;
            AppConstants.groupId = "";
            AppConstants.groupName = "";
            // Members with an empty name or the current user's name are skipped. Each remaining
            // member appends its name plus ";" to AppConstants.groupId and its member id to
            // AppConstants.groupName, and adds one to count.
            for (GroupMemberInfoDto infoDto : selectedMembers) {
                L.i(logTag, "infoDto.getGmemberName()" + "  " + infoDto.toString());
                if (!TextUtils.isEmpty(infoDto.getGmemberName()) && !MySharedPreferencesUtil.getNowUserName(activityContext).equals(infoDto.getGmemberName())) {
                    // The ids and names are appended to AppConstants fields that are emptied
                    // before this loop and that onCallSuccess clears.
                    AppConstants.groupId += infoDto.getGmemberName() + ";";
                    AppConstants.groupName += infoDto.getMemberId();
                    ++count;
                }
            }

            if (count != 0) {
                // The count is padded to two digits. Three counted members with ids "101", "102"
                // and "103" give "55" + "00" + "03" + "101102103" = "550003101102103"; twelve
                // members give "12" with no padding.
                String strCommand = "55" + "00" + (count >= 10 ? count : "0" + count) + AppConstants.groupName;

                showTipDialog(ResUtil.getString(R.string.waitingfortempcall));
                // Plays a waiting tone while the tip dialog shows. onCallSuccess or onRequestFailed
                // dismisses the dialog.
                MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[0], true, 0.05f);
                L.i(logTag, "location tempcall cmd-->" + strCommand);
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);

            } else {
                // Reached when every checked member was skipped, such as a selection of the
                // current user plus members with empty names.
                showSuccessToast(ResUtil.getString(R.string.msg_select_one));
            }

        } catch (Exception e) {

        }
    }


    @Override
    public void onCallSuccess() {
        // Closes the waiting dialog opened by startTempCall, plays the tone at index 4, and
        // empties the temp-call buffers so the next call starts from blank strings.
        dismissTipDialog();
        MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[4], false, 0.05f);
        AppConstants.groupId = "";
        AppConstants.groupName = "";
    }

    @Override
    public void onRequestFailed() {
        // Only closes the waiting dialog; the temp-call buffers keep their values until the next
        // startTempCall empties them.
        dismissTipDialog();
    }

    @Override
    public void onCallFailed() {
        // The failure message is shown through runOnUiThread, as the other view-touching callbacks
        // here are.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(activityContext, getString(R.string.connfail));
            }
        });
    }

    @Override
    public void onMemberList(final List<GroupMemberInfoDto> member) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An empty list throws on get(0); the catch prints the stack trace and the
                    // shown members stay as they were.
                    int memberNo = member.get(0).getMemberNo();
                    L.e(logTag, "memberNo  " + memberNo + "  member  " + member.get(0).getGmemberName() + " status " + member.get(0).getStatus());
                    // Only the first entry's memberNo and status decide the case. A batch whose
                    // first entry has memberNo 1 replaces the shown members when its status is
                    // "03" or "02", and clears them otherwise. Any other memberNo appends the
                    // batch under the same status test and leaves the list alone if the test
                    // fails. So batches numbered 1, 2, 3 build one list, and the next 1 starts
                    // over.
                    if (memberNo == 1) {
                        if (member.get(0).getStatus().equals("03") || member.get(0).getStatus().equals("02")) {
                            groupMemberAdapter.replaceData(member, false);
                        }else {
                            groupMemberAdapter.getMembers().clear();
                            groupMemberAdapter.notifyDataSetChanged();
                        }

                    } else {
                        if (member.get(0).getStatus().equals("03") || member.get(0).getStatus().equals("02")) {
                            groupMemberAdapter.addMember(member);
                        }
                    }

                    // The empty-state text takes the list's place whenever no members remain after
                    // the update.
                    if (groupMemberAdapter.getMembers().size() == 0) {
                        groupmemberNotxtTv.setVisibility(View.VISIBLE);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        groupmemberNotxtTv.setVisibility(View.GONE);
                        refreshLayout.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void updateGroupList(List<GroupInfoDto> groupInfoDtos) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the UI thread; an exception from the adapter is printed and
                    // swallowed.
                    groupAdapter.setGroups(groupInfoDtos);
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
    public void setGroupName(String groupId, String groupName) {
        groupNameTv.post(new Runnable() {
            @Override
            public void run() {
                groupNameTv.setText(groupName);
            }
        });
    }


}
