/*
 * Checks the groups and members tabs of MainActivity after logging in as 1002. The group list from
 * PttEngineStub must reach both tabs' adapters. Search must filter the groups tab, and tapping a
 * group must send the switch command and open the contacts screen. The members tab must list
 * members, call one and start a temporary call. The tests drive the tabs with MainShellTest.touch
 * and read the adapters and the recorded command list.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import cn.alveto.tytptt.model.GroupInfoDto;
import cn.alveto.tytptt.model.GroupMemberInfoDto;
import cn.alveto.tytptt.ui.group.ContactsActivity;
import cn.alveto.tytptt.util.AppConstants;

/** The group and member tabs. */
@RunWith(RobolectricTestRunner.class)
public class GroupScreenTest {

    /**
     * Taken before each test; used to write the temporary-call preference.
     */
    private Application app;

    @Before
    public void freshEngine() {
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Launches the login screen, logs in as 1002 and settles, so every test starts on the main
     * shell.
     */
    private MainActivity main() throws Exception {
        Activity login = Start.launch("w360dp-h640dp-xhdpi");
        MainActivity main = (MainActivity) Start.login(login, "1002", "222222");
        Start.settle(2);
        return main;
    }

    /** The groups tab pulled down: the engine's group list comes back. */
    private void pullGroups(MainActivity main) {
        MainShellTest.touch(main.linGroup, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        // autoRefresh on the tab's refresh layout starts the pull-down refresh without a drag
        // gesture.
        main.groupFragment.refreshLayout.autoRefresh();
        Start.settle(2);
    }

    /**
     * Keeps adapter order, so the list equality asserts below also check the order.
     */
    private static List<String> names(List<GroupInfoDto> groups) {
        List<String> names = new ArrayList<>();
        for (GroupInfoDto g : groups) {
            names.add(g.getGroupName());
        }
        return names;
    }

    @Test
    public void groupListFramesFillTheGroupAndMemberTabs() throws Exception {
        MainActivity main = main();
        // the member tab's row is hidden in the layout; its touch still opens the tab
        MainShellTest.touch(main.linMenber, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        pullGroups(main);
        // Both tabs must show the same two groups in the same order.
        assertEquals(List.of("一组", "三组"), names(main.groupFragment.mAdapter.getGroups()));
        assertEquals(List.of("一组", "三组"), names(main.memberFragment.groupAdapter.getGroups()));
    }

    @Test
    public void groupsTabRefreshesSearchesAndSwitches() throws Exception {
        MainActivity main = main();
        pullGroups(main);
        // The pull-down must have sent the group list request.
        assertTrue(ptt.PttEngineStub.commands().contains("0D0000"));
        main.groupFragment.search_et.setText("三");
        Start.settle(1);
        // Typing 三 leaves only one row, so the click below on child 0 picks that group.
        assertEquals(List.of("三组"), names(main.groupFragment.mAdapter.getGroups()));
        main.groupFragment.mRecycleview.getChildAt(0).performClick();
        Start.settle(4);
        // The click must send the switch command for group 3, rename the tab's title and start
        // ContactsActivity.
        assertTrue(ptt.PttEngineStub.commands().contains("09000000000003"));
        assertEquals("三组", main.groupFragment.groupNameTv.getText().toString());
        assertEquals(ContactsActivity.class.getName(), Start.next(main).getComponent().getClassName());
    }

    private static List<String> members(MainActivity main) {
        List<String> shown = new ArrayList<>();
        for (GroupMemberInfoDto m : main.memberFragment.groupMemberAdapter.getMembers()) {
            shown.add(m.getGmemberName());
        }
        return shown;
    }

    @Test
    public void memberTabListsOnlineMembersAndCallsOne() throws Exception {
        MainActivity main = main();
        MainShellTest.touch(main.linMenber, MotionEvent.ACTION_DOWN);
        Start.settle(2);
        // the members of group 1 were asked for (by MainActivity on entering it, or by the tab)
        assertTrue(ptt.PttEngineStub.commands().stream().anyMatch(c -> c.startsWith("0E00") && c.endsWith("00000001")));
        assertTrue(members(main).contains("李四"));

        // switched to 三组 in the groups tab, where Zhao Liu is online
        pullGroups(main);
        // Child 1 is the second group row, the one named 三组 after the pull.
        main.groupFragment.mRecycleview.getChildAt(1).performClick();
        Start.settle(4);
        MainShellTest.touch(main.linMenber, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        // The tab must list these two members in this order.
        assertEquals(List.of("李四", "Zhao Liu"), members(main));
        // calls allowed, as write code's inv=1 stores it (the shipped Data.properties says TempCall=false)
        com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.setTempCallStatus(app, true);
        // Row 1 is the second member; its action button starts the call.
        main.memberFragment.recyclerView.getChildAt(1).findViewById(R.id.tvMemberAction).performClick();
        Start.settle(1);
        assertTrue(ptt.PttEngineStub.commands().contains("55000001000003ec"));

        // temporary call: Zhao Liu checked, the bar's temporary-call button
        Start.settle(3);
        // Checking that member's box, then pressing the bar's temporary-call button, must send a
        // command that starts with 550001 and names the same member.
        main.memberFragment.recyclerView.getChildAt(1).findViewById(R.id.iv_check).performClick();
        Start.settle(1);
        main.memberFragment.getView().findViewById(R.id.btn_tempcall).performClick();
        Start.settle(1);
        // On failure the message prints every recorded command.
        assertTrue(ptt.PttEngineStub.commands().toString(),
                ptt.PttEngineStub.commands().stream().anyMatch(c -> c.startsWith("550001") && c.contains("000003ec")));
    }
}


