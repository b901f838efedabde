/*
 * Shows the device's call groups and lets the user pick one as the current group. init registers
 * the activity as the native layer's group listener and sends the list request. onGroupList then
 * fills SmallGroupRVAdapter on the UI thread: a batch starting at group number 1 replaces the
 * contents, and any other batch is appended. A click sends the switch command, stores the chosen
 * group's id and name in AppConstants, and asks ActivityStack to return to SmallPttActivity.
 * Hardware keys open the main screen, the member list or a fresh list request, and the listener is
 * dropped in onPause and restored in onResume.
 */
package cn.alveto.tytptt.ui.minidevice.group;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.SmallGroupRVAdapter;
import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.SmallGroupListener;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.zalsaren.library.layoutmanager.TVLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class SmallGroupActivity extends UserBaseActivity implements SmallGroupListener {
    @BindView(R.id.recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.tv_title)
    public TextView mTitle;
    /**
     * Vertical, non-reversed manager built in initView and attached to recyclerView.
     */
    public TVLinearLayoutManager layoutManager;
    /**
     * Starts with an empty list. Its contents come from onGroupList and are emptied by the p3 key
     * refresh.
     */
    public SmallGroupRVAdapter groupAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_smallgroup);
//Butterknife
        ButterKnife.bind(this);
        // initTitlebar writes to mTitle, so it must follow ButterKnife.bind. initView reads
        // context, which init assigns, so init must run before it.
        initTitlebar();
        init();
        initView();
        loadView();

    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.common_titlebar).addTag(
                "SmallGroup"
        ).init();

        if (getIntent().hasExtra("isptt")) {
            boolean isptt = getIntent().getBooleanExtra("isptt", false);

        }
        mTitle.setText(ResUtil.getString(R.string.str_callgroup));
    }

    @Override
    public void init() {
        super.init();
        context = this;
        activity = this;
        // Raised here and lowered again in onDestroy.
        AppConstants.loginRequiredFlag = true;
        // Asks the device for the group list; the answer arrives later in onGroupList,
        // possibly split across several calls.
        MyApp.getInstance2().getPttNative().setSmallGroupListener(this);
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0D0000");

    }

    @Override
    public void initView() {
        super.initView();
        groupAdapter = new SmallGroupRVAdapter(context,new ArrayList<GroupInfoDto>());
        layoutManager = new TVLinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(groupAdapter);

        // 添加分割线
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                context,  // 上下文
                DividerItemDecoration.VERTICAL  // 分割线方向
        );
        recyclerView.addItemDecoration(dividerItemDecoration);

    }

    @Override
    public void loadView() {
        super.loadView();

        // Both callbacks only log; scrolling does not request more groups.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                L.d("recyclerView", "onScrollStateChanged");
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                L.d("recyclerView", "onScrolled");
            }
        });

        groupAdapter.setAdapterListener(new SmallGroupRVAdapter.AdapterListener() {
            @Override
            public void onItemClick(int position) {
                String groupId;
                String GroupName;
                // The click is acted on only when IsFastClick.isFastClick() returns true;
                // otherwise it is ignored.
                if (IsFastClick.isFastClick()) {
                    groupId = groupAdapter.getGroups().get(position).getGroupId();
                    GroupName = groupAdapter.getGroups().get(position).getGroupName();
                    // The switch command is the prefix 090000 followed by the group id, e.g. id
                    // 1001 gives 0900001001.
                    String cmd = "090000" + groupId;
                    // Stored in phoneNumber because SmallGroupMemberActivity.launch reads this
                    // field as the group id for the member list.
                    AppConstants.phoneNumber = groupId;
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
                    AppConstants.currentGroupInfo.setGroupName(GroupName);
                    AppConstants.currentGroupInfo.setGroupId(groupId);

                    // Same call as the home key below, so choosing a group leaves this screen the
                    // same way.
                    ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                }
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);

        // Codes 131, 265 and 266 return true and skip the base handler at the end. Codes 5 and
        // 264, and any unlisted code, fall through to it.
        switch (keyCode) {
            case 5:
                // 按下 phone 键
                jumpActivityNotFinish(context, SmallMainActivity.class);
                break;
            case 131:
                // 按下 home 键
                L.e("你按下 home方向键..");
                ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                return true;
            case 264:
                // 按下 p1方向键
                L.e("你按下 p1方向键..");
                break;
            case 265:
                // 按下 p2方向键
                L.e("你按下 p2方向键..");

                // Only on devices where isVVk or isV3 holds does p2 open the member list. launch
                // takes the group id from AppConstants.phoneNumber, set by the last item click.
                if ((isVVk() || isV3()) && IsFastClick.isFastClick()) {
                    //seeGroupMember
                    SmallGroupMemberActivity.launch(context);
                }
                return true;
            case 266:
                // 按下 p3方向键
                L.e("你按下 p3方向键..");

                // 重新获取群组列表
                if (IsFastClick.isFastClick()) {
                    // The adapter is emptied first so the reply, delivered to onGroupList, starts
                    // from an empty list.
                    groupAdapter.clearGroups();
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("0D0000");
                }

                return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onResume() {
        super.onResume();
        L.e("xx", "群组 onResume.........");
        // The listener is cleared in onPause and set again here, so list updates that arrive
        // while the screen is hidden are dropped.
        MyApp.getInstance2().getPttNative().setSmallGroupListener(this);
    }

    @Override
    public void onDestroy() {
        // Lowers the flag raised in init.
        AppConstants.loginRequiredFlag = false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        MyApp.getInstance2().getPttNative().setSmallGroupListener(null);
        L.e("xx", "群组  onPause.........");

    }


    @Override
    public void onGroupList(final List<GroupInfoDto> infoDto) {
        // The adapter and its views are changed inside runOnUiThread, so they are touched only on
        // the UI thread whatever thread the native layer calls from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.i("dev",
                        "groupInfoDtos-->"+infoDto.size()+"  "+groupAdapter.getGroups().size()+"  "+infoDto.toString());
                // The first entry's group number picks the case for the whole batch, so each batch
                // needs at least one entry. For example, a batch whose first entry has groupNo 1
                // clears and replaces the list, while a later batch starting at groupNo 6 is
                // appended after it.
                int groupNo = infoDto.get(0).getGroupNo();
                if (groupNo == 1) {
                    groupAdapter.getGroups().clear();
                    groupAdapter.replaceGroups(infoDto);
                }else{
                    groupAdapter.addGroups(infoDto);
                }
                L.e("xx", "AppConstants.userIndexGroupId " +
                        AppConstants.phoneNumber + "  groupNo " + groupNo);
            }
        });
    }

    @Override
    public void onResultSuccess() {

    }
}
