/*
 * Shows and calls the members of the current group. onCreate wires the views and reads "loadtype",
 * then runs initTitlebar, init and loadView in that order; init must create the adapter before
 * loadView reads it. Member frames reach onMemberList and are moved to the UI thread before the
 * adapter changes. startTempCall fills AppConstants.groupId and groupName and sends the call
 * command; onCallSuccess or onCallFailed then close the waiting dialog. onResume and onPause
 * switch AppConstants.currentPage between 4 and 0, and onDestroy releases the contacts listener.
 */
package cn.alveto.tytptt.ui.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.adapter.GroupMemberAdapter;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MediaUtil;
import cn.alveto.tytptt.util.listener.ContactsListener;
import cn.alveto.tytptt.util.view.SimpleDividerDecoration;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

import java.util.List;

/**
 * The members of the current group (AppConstants.phoneNumber), online and offline. Opened with
 * "loadtype" 0 from GroupFragment and PTTFragment, which asks the engine for the list (0E0000 +
 * group id), or 1 from MemberFragment, which starts from the members already received and asks
 * only when there are none. While it is in front, AppConstants.currentPage is 4, so the engine's
 * 81 frames come to this screen's ContactsListener alone. A row's call button starts a single
 * call; the checked rows start a temporary call, as in MemberFragment.
 */
public class ContactsActivity extends UserBaseActivity implements ContactsListener {

    public String logTag = "ContactsActivity";
    /**
     * 1 seeds the list from AppConstants.groupMembers; any other value, including the default 0,
     * starts empty.
     */
    public int loadType;
    public Toolbar toolbar;
    public TextView fTitleTv;
    public TextView noMembersTv;
    public RecyclerView recyclerView;
    public GroupMemberAdapter memberAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_contacts);
        toolbar = findViewById(R.id.toolbar);
        fTitleTv = findViewById(R.id.f_title_tv);
        noMembersTv = findViewById(R.id.groupmember_notxt_tv);
        recyclerView = findViewById(R.id.recycleview);
        findViewById(R.id.btn_tempcall).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFastClick.isFastClick()) {
                    startTempCall();
                }
            }
        });
        // Read before loadView, which branches on it.
        loadType = getIntent().getIntExtra("loadtype", 0);

        initTitlebar();
        init();
        loadView();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.top_view).fitsSystemWindows(false).addTag("contacts").init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // AppConstants.smsContent, when not empty, replaces the default member title.
        fTitleTv.setText(TextUtils.isEmpty(AppConstants.smsContent) ? ResUtil.getString(R.string.member) : AppConstants.smsContent);
    }

    @Override
    public void init() {
        super.init();
        memberAdapter = new GroupMemberAdapter(this, false);
        // Set here and again in onResume, so member frames come to this screen each time it
        // returns to the front.
        MyApp.getInstance2().getPttNative().setContactsListener(this);
        // Check boxes appear only when temporary calls are enabled in preferences; startTempCall
        // tests the same setting.
        memberAdapter.setCheckVisible(MySharedPreferencesUtil.getTempCallStatus(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberAdapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        memberAdapter.setListener(new GroupMemberAdapter.AdapterListener() {
            @Override
            public void onItemAction(int position) {
                // The position indexes the adapter's current member list, so single calls always
                // follow what is on screen.
                startSingleCall(memberAdapter.getMembers().get(position));
            }

            @Override
            public void onItemLongClick(int position) {
            }
        });
    }

    @Override
    public void loadView() {
        super.loadView();
        // With loadType 1 the members already received are shown at once; if there are none, the
        // request below still runs.
        if (loadType == 1) {
            memberAdapter.replaceData(AppConstants.groupMembers, false);
        }
        showEmptyText();
        // Asks the engine only when the list is empty and a group id is set; for example,
        // phoneNumber "1234" sends "0E00001234".
        if (memberAdapter.getMemberCount() == 0 && AppConstants.phoneNumber.length() > 0) {
            String strCommand = "0E" + "0000" + AppConstants.phoneNumber;
            L.e(logTag, "获取组成员 " + strCommand);
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConstants.currentPage = 4;
        MyApp.getInstance2().getPttNative().setContactsListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Resetting to 0 stops this screen being treated as the current page while another one is
        // in front.
        AppConstants.currentPage = 0;
    }

    @Override
    public void onDestroy() {
        // Clearing the listener keeps later frames from reaching this destroyed screen's views.
        MyApp.getInstance2().getPttNative().setContactsListener(null);
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    public void showEmptyText() {
        // The empty-list text shows only at zero members, and it is updated after every change to
        // the list.
        noMembersTv.setVisibility(memberAdapter.getMemberCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * As MemberFragment.startTempCall: the checked members other than the user, at most 30, go
     * into one 550000 command ("55" "00" + two-digit count + their ids).
     */
    public void startTempCall() {
        // Does nothing, without a toast, while a phone call is active.
        if (MyPhonyManager.isInCall()) return;
        if (!MySharedPreferencesUtil.getTempCallStatus(this)) {
            showSuccessToast(ResUtil.getString(R.string.can_not_call));
            return;
        }
        List<GroupMemberInfoDto> selectedMembers = memberAdapter.getSelectedMembers();
        if (selectedMembers.size() <= 0) {
            showSuccessToast(ResUtil.getString(R.string.msg_select_one));
            return;
        }
        String nowUserName = MySharedPreferencesUtil.getNowUserName(this);
        // A single selection that is the user's own name gets its own message instead of an empty
        // command.
        if (selectedMembers.size() == 1 && nowUserName.equals(selectedMembers.get(0).getGmemberName())) {
            showSuccessToast(ResUtil.getString(R.string.can_not_temp_call_owner));
            return;
        }
        int count = 0;
        // Cleared first, so ids from an earlier attempt are not put in front of this one's.
        AppConstants.groupId = "";
        AppConstants.groupName = "";
        for (GroupMemberInfoDto infoDto : selectedMembers) {
            // Skips members with empty names and the user; names go into groupId separated by ';',
            // and member ids go into groupName with no separator.
            if (!TextUtils.isEmpty(infoDto.getGmemberName()) && !nowUserName.equals(infoDto.getGmemberName())) {
                AppConstants.groupId += infoDto.getGmemberName() + ";";
                AppConstants.groupName += infoDto.getMemberId();
                ++count;
            }
        }
        // Count can still be 0, for example when the selection holds only the user and members
        // with empty names.
        if (count == 0) {
            showSuccessToast(ResUtil.getString(R.string.msg_select_one));
            return;
        }
        // The count is padded to two digits; members with ids "1001" and "1002" give count "02"
        // and the command "55000210011002".
        String strCommand = "55" + "00" + (count >= 10 ? count : "0" + count) + AppConstants.groupName;
        // The dialog stays open until onCallSuccess or onCallFailed closes it with loadDiss.
        loadDialog(ResUtil.getString(R.string.waitingfortempcall));
        MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[0], true, 0.05f);
        L.i(logTag, "tempcall cmd-->" + strCommand);
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(strCommand);
    }

    /**
     * One member a frame; member number 1 starts a new list.
     */
    @Override
    public void onMemberList(final List<GroupMemberInfoDto> contacts) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // An empty frame changes nothing, so the current list and the empty text stay as
                // they are.
                if (contacts.isEmpty()) return;
                if (contacts.get(0).getMemberNo() == 1) {
                    memberAdapter.replaceData(contacts, false);
                } else {
                    // A frame whose first member is not number 1 is added to whatever the list
                    // holds, such as a loadType 1 seed.
                    memberAdapter.addMember(contacts);
                }
                showEmptyText();
            }
        });
    }

    @Override
    public void onCallFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDiss();
                // The members collected by startTempCall are dropped, so a new attempt starts
                // from empty.
                AppConstants.groupId = "";
                AppConstants.groupName = "";
                showSuccessToast(ResUtil.getString(R.string.connfail));
            }
        });
    }

    @Override
    public void onCallSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDiss();
                // The dialog closes before the success prompt plays.
                MediaUtil.getInstance().playOnce(AppConstants.groupIconIds[4], false, 0.05f);
            }
        });
    }
}
