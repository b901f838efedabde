/*
 * Lists the members of one group and starts a temporary call with the members the user selects.
 * init takes the group id and optional title from the intent built by launch, registers the member
 * listener and sends the member request; onMemberList then fills SmallGroupMemberRVAdapter on the
 * UI thread, batch by batch. The home key runs startGroupCall, which checks the temp-call setting
 * and the selection, writes the chosen names and ids into AppConstants and sends the call command
 * behind a loading dialog. The native layer answers through onCallSuccess, onCallFailed or
 * onRequestFailed, which close that dialog.
 */
package cn.alveto.tytptt.ui.minidevice.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.SmallGroupMemberRVAdapter;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.SmallGroupMemberListener;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SmallGroupMemberActivity extends UserBaseActivity implements SmallGroupMemberListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    public TextView mTitle;
    @BindView(R.id.groupmember_notxt_tv)
    public TextView groupmemberNotxtTv;
    /**
     * Log tag used by startGroupCall.
     */
    public String logTag6 = "SmallGroupMemberActivity";

    /**
     * Replaced in init by the intent's groupID extra and reused by the p3 refresh to rebuild the
     * member request.
     */
    public String groupId = "";
    public SmallGroupMemberRVAdapter memberAdapter;

    /**
     * Returns the static context field that init points at this activity. The item click listener
     * uses it to read the temp-call setting.
     */
    public static Context getAppContext() {
        return context;
    }

    /**
     * These static forwarders let the anonymous listeners and Runnables below call the base
     * class's toast methods on a given activity.
     */
    public static void showSuccessToastFor(SmallGroupMemberActivity smallGroupMemberActivity, String str) {
        smallGroupMemberActivity.showSuccessToast(str);
    }

    public static void showToastFor(SmallGroupMemberActivity smallGroupMemberActivity, Context context, String str) {
        smallGroupMemberActivity.showToast(context, str);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_smallgroupmember);
//Butterknife
        ButterKnife.bind(this);
        initTitlebar();
        init();
        initView();
        loadView();

    }

    /**
     * The group id comes from AppConstants.phoneNumber, which a group-list click sets, and the
     * title comes from AppConstants.smsContent.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SmallGroupMemberActivity.class);
        intent.putExtra("groupID", AppConstants.phoneNumber);
        intent.putExtra("title", AppConstants.smsContent);
        context.startActivity(intent);
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.common_titlebar).init();
        // This is the default title. init runs after this method and replaces it with the intent's
        // title when that title is not empty.
        mTitle.setText(ResUtil.getString(R.string.str_groupmember));
    }

    @Override
    public void init() {
        super.init();
        context = this;
        activity = this;
        groupId = getIntent().getStringExtra("groupID");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
            mTitle.setText(getIntent().getStringExtra("title"));
        }

        // The member request is 0E0000 plus the group id, e.g. 1001 gives 0E00001001; the reply
        // reaches onMemberList.
        String cmd = "0E0000" + groupId;
        L.e("xx", " 群组 发送文档........." + cmd);
        // The listener is set before the command goes out, so the first reply has a receiver.
        MyApp.getInstance2().getPttNative().setSmallGroupMemberListener(this);
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);


    }

    @Override
    public void initView() {
        super.initView();
        memberAdapter = new SmallGroupMemberRVAdapter(context, new ArrayList<GroupMemberInfoDto>());
        // Checkboxes for choosing members appear only when the stored temp-call setting is on, and
        // the setting is read once here.
        memberAdapter.setShowCheckBox(MySharedPreferencesUtil.getTempCallStatus(context));

        // 添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context,  // 上下文
                DividerItemDecoration.VERTICAL  // 分割线方向
        );

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(memberAdapter);

        recyclerView.addItemDecoration(dividerItemDecoration);
    }

    @Override
    public void loadView() {
        super.loadView();
        memberAdapter.setAdapterListener(new SmallGroupMemberRVAdapter.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                // With temp calls turned off, a click shows a toast; this listener does nothing
                // else with the click.
                if (!MySharedPreferencesUtil.getTempCallStatus(getAppContext())) {
                    showSuccessToastFor(SmallGroupMemberActivity.this, ResUtil.getString(R.string.notification_tempcallunable));
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);

        // Only code 131 returns at once. Every other case, including 265 and 266 after their work,
        // falls through to the base handler at the end.
        switch (keyCode) {
            case 5:
                // 按下 phone 键
                jumpActivityNotFinish(context, SmallMainActivity.class);
                break;
            case 131:
                // 按下 home 键
                L.e("你按下 home方向键..");
                startGroupCall();
                return true;
            case 264:
                // 按下 p1方向键
                L.e("你按下 p1方向键..");

                break;
            case 265:
                // 按下 p2方向键
                L.e("你按下 p2方向键..");

                //切换群组
                if (!isVVk() && !isV3()) {
                    // On devices other than VVk or V3, p2 opens the group list; on VVk or V3, p3
                    // does this instead.
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }

                break;
            case 266:
                // 按下 p3方向键
                L.e("你按下 p3方向键..");

                // 刷新成员列表，或切换群组
                if (!isVVk() && !isV3()) {
                    // Both the list and the selection are emptied before the same member request
                    // is sent again, so startGroupCall cannot pick up members from the old list.
                    memberAdapter.clearMembers();
                    memberAdapter.clearSelectedMembers();
                    String cmd = "0E0000" + groupId;
                    L.e("xx", " 群组 发送文档........." + cmd);
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
                }else{
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }

                break;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        AppConstants.autoReconnectEnabled = false;
        super.onResume();
        L.e("xx", "群组 onResume.........");
        MyApp.getInstance2().getPttNative().setSmallGroupMemberListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApp.getInstance2().getPttNative().setSmallGroupMemberListener(null);
        L.e("xx", "群组  onPause.........");
    }

    /**
     * 群组成员信息更新回调
     *
     * @param infoDto 群组成员信息
     */
    @Override
    public void onMemberList(final List<GroupMemberInfoDto> infoDto) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // The first entry decides how the whole batch is handled. An empty batch
                    // throws here and is caught below, leaving the list as it was.
                    int memberNo = infoDto.get(0).getMemberNo();


                    // A batch is used only when its first entry has status 02 or 03: with memberNo
                    // 1 it replaces the list, otherwise it is appended. For example, a batch
                    // starting at memberNo 1 with status 01 empties the list, so the size check
                    // below shows the no-members text and hides refreshLayout.
                    if (memberNo == 1) {
                        if (infoDto.get(0).getStatus().equals("03") || infoDto.get(0).getStatus().equals("02")) {
                            memberAdapter.replaceMembers(infoDto);
                        } else {
                            memberAdapter.getMembers().clear();
                            memberAdapter.notifyDataSetChanged();
                        }


                    } else {
                        if (infoDto.get(0).getStatus().equals("03") || infoDto.get(0).getStatus().equals("02")) {
                            memberAdapter.addMembers(infoDto);
                        }

                    }
                    // The empty-state text and the list container are swapped after every batch,
                    // so exactly one of them is visible.
                    if (memberAdapter.getMembers().size() == 0) {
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

    @Override
    public void onSuccess() {

    }



    public final void startGroupCall() {
        // Checks run in order: temp-call setting, a non-empty selection, then a lone selection
        // that is the user. Each failed check shows a toast and returns before AppConstants is
        // touched.
        try {
            // 检查是否支持临时组呼
        if (!MySharedPreferencesUtil.getTempCallStatus(context)) {
            showSuccessToast(ResUtil.getString(R.string.notification_tempcallunable));
            return;
        }


        List<GroupMemberInfoDto> selectedMembers = memberAdapter.getSelectedMembers();

        // 判断是否选择了成员
        if (selectedMembers.size() <= 0) {
            showSuccessToast(ResUtil.getString(R.string.notification_selectmember));
            return;
        }

        if (selectedMembers.size() == 1) {
            if (MySharedPreferencesUtil.getNowUserName(context).equals(selectedMembers.get(0).getGmemberName()))
            {   showSuccessToast(ResUtil.getString(R.string.str_cannottempselfinformation));
                return;
            }

        }
            L.i(logTag6, "MySP.getNowUserName(context)  " + MySharedPreferencesUtil.getNowUserName(context));

        // 遍历选中的成员，添加到组呼中
        int memberCount = 0;
        AppConstants.groupId = "";
        AppConstants.groupName = "";
        // Members with an empty name or the user's own name are skipped. Each other member adds
        // its name plus ';' to groupId and adds its id, with no separator, to groupName.
        for (GroupMemberInfoDto infoDto : selectedMembers)
        {
            L.i(logTag6, "infoDto.getGmemberName()  " + infoDto.toString());
            if (!TextUtils.isEmpty(infoDto.getGmemberName()) && !MySharedPreferencesUtil.getNowUserName(context).equals(infoDto.getGmemberName())) {
                // These global strings are emptied before this loop and added to here; onCallFailed or
                // the call screen's close also empties them.
                AppConstants.groupId += infoDto.getGmemberName() + ";";
                AppConstants.groupName += infoDto.getMemberId();
                memberCount++;
            }
        }

        // This is reached when every selected member was skipped, e.g. the user plus one member
        // with an empty name.
        if (memberCount == 0) {
            showSuccessToast(ResUtil.getString(R.string.notification_selectmember));
            return;
        }

        String cmd = "550000";
        // The count is written with at least two digits: 3 becomes 03 and 12 stays 12. With ids
        // 2001 and 2002 selected, the command is 55000002 followed by 20012002, i.e.
        // 5500000220012002.
        cmd += memberCount >= 10 ? memberCount : "0" + memberCount;
        cmd += AppConstants.groupName;

        // The loading dialog stays until onCallSuccess, onCallFailed or onRequestFailed calls
        // loadDiss.
        loadDialog(ResUtil.getString(R.string.starttempcall));
        MediaUtil.getInstance();
        MediaUtil.playOnce(AppConstants.groupIconIds[0], false, 0.05f);
        L.i(logTag6, "cmd-->" +cmd);

        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
        }catch (Exception e){

        }
    }


    @Override
    public void onRequestFailed() {
        // Runs on the UI thread to dismiss the dialog and show the failure toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDiss();
                showToastFor(SmallGroupMemberActivity.this, context, "获取群组 成员 失败");
            }
        });

    }

    @Override
    public void onCallSuccess() {
        loadDiss();
    }

    @Override
    public void onCallFailed() {
        loadDiss();
        MediaUtil.getInstance();
        // Entry 4 of groupIconIds is played here, where entry 0 was played when the call started.
        MediaUtil.playOnce(AppConstants.groupIconIds[4], false, 0.05f);

        AppConstants.groupId = "";
        AppConstants.groupName = "";
    }
}
