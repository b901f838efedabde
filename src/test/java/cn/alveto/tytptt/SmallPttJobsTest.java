/*
 * Drives the small-device screens at 160 by 128 dp through a stub login, a PTT engine stub and the
 * intents each screen starts. Each next screen is built by hand with open, which reads Start.next
 * and stores its controller in opened. back then pauses, stops and destroys that screen and
 * resumes the one below, so a test must call open before back. Commands are matched whole after
 * trimming and without regard to case. Tests that need temporary calls write Data.properties
 * before login, because the screens read that file on resume. fresh and idle clear the stub, the
 * app constants, the data file and the pending main-looper work around each test.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.call.SmallCallActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallRecordFileActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallSettingActivity;
import ptt.PttEngineStub;

/** Small-device PTT screen, menu, groups, members with a temporary call, and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class SmallPttJobsTest {

    @Before
    public void fresh() {
        // Without the reset, the sent checks could match commands logged by an earlier test.
        PttEngineStub.reset();
        cn.alveto.tytptt.util.AppConstants.resetState();
        // a new process has not yet asked for the group list (the PTT screen asks once a process)
        cn.alveto.tytptt.util.AppConstants.callStatus = 0;
        // the app's folder is fixed once a JVM: each test starts as a device never programmed
        new java.io.File(cn.alveto.tytptt.util.record.FileUtils.rootPath, "Data.properties").delete();
    }

    /**
     * Runs after every test, including failed ones.
     */
    @org.junit.After
    public void idle() {
        // a click left undrained would keep ButterKnife's shared debounce shut for the next test
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void pause(Activity screen) {
        // The screen opening on top is built by hand, so the screen below is paused here; back
        // later resumes it, matching the pause-then-resume order Android uses.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
    }

    /** Closes the screen opened last (it finished itself) and returns to the one below. */
    static void back(Activity below) {
        // opened must have been set by open; the lifecycle walks down in order before the screen
        // below is resumed and the main looper settled.
        opened.pause().stop().destroy();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(below);
        Start.settle(1);
    }

    /** Starts the small device's launcher and logs in as 1002 (李四), who enters 一组. */
    static SmallPttActivity loginSmall() throws Exception {
        return (SmallPttActivity) Start.loggedIn("w160dp-h128dp-mdpi");
    }

    /**
     * Holds only the controller of the screen most recently built by open, which back tears down.
     */
    static org.robolectric.android.controller.ActivityController<? extends Activity> opened;

    static Activity open(Activity from) throws Exception {
        Intent next = Start.next(from);
        // Fails with a clear message instead of a NullPointerException when the previous screen
        // started nothing.
        assertNotNull("no screen opened", next);
        // The class is loaded from the intent's component name, so any activity the app starts can
        // be built; setup runs create, start and resume.
        opened = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup();
        Start.settle(2);
        return opened.get();
    }

    static void clickRow(RecyclerView list, int position) {
        // A measure spec of 0 is UNSPECIFIED with size 0; the explicit 160 by 400 layout then
        // places enough rows to bind the asked position.
        list.measure(0, 0);
        list.layout(0, 0, 160, 400);
        // Zeroing the fast-click guard's last time stops it from dropping a tap that follows
        // another within its window.
        com.telvedor.utillgclib.util.IsFastClick.lastClickTime = 0;
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Start.settle(2);
    }

    static boolean sent(String command) {
        for (String c : PttEngineStub.commands()) {
            // trim drops trailing line breaks such as the \r\n the app appends, and the match is
            // on the whole command, not a prefix.
            if (c.trim().equalsIgnoreCase(command)) {
                return true;
            }
        }
        return false;
    }

    static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        List<TextView> texts = new java.util.ArrayList<>();
        // Every TextView in the dialog's window is gathered and joined with '|', so callers check
        // with contains and do not depend on which view holds the text.
        Start.collect(dialog.getWindow().getDecorView(), TextView.class, texts);
        StringBuilder all = new StringBuilder();
        for (TextView t : texts) {
            all.append(t.getText()).append('|');
        }
        return all.toString();
    }

    /** Selects 三组 (1002, 1003 offline, 1004 online) on the group screen opened from the PTT screen. */
    static SmallPttActivity enterThirdGroup(SmallPttActivity ptt) throws Exception {
        ptt.findViewById(R.id.group_name_tv).performClick();
        pause(ptt);
        SmallGroupActivity groups = (SmallGroupActivity) open(ptt);
        // Row 1 of the group list is 三组.
        clickRow(groups.recyclerView, 1);
        back(ptt);
        return ptt;
    }

    /** Temporary calls are an option programmed into the device's data file (TempCall=), read on each screen's resume. */
    static void programTempCall(boolean on) throws Exception {
        Start.grantAll();
        // mkdirs creates the root folder so the write has a parent directory; the data file
        // written holds only the IP and the temporary-call option.
        new java.io.File(cn.alveto.tytptt.util.record.FileUtils.rootPath).mkdirs();
        cn.alveto.tytptt.model.DataWriteDto programmed = new cn.alveto.tytptt.model.DataWriteDto();
        programmed.setIP("127.0.0.1");
        programmed.setTempCall(on);
        cn.alveto.tytptt.util.file.MainFilesUtils.writeDataFile(programmed);
    }

    static String toast() {
        // Assumes the latest toast exists and its view is a TextView; otherwise this throws.
        return ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** From the member list of 三组, checks Zhao Liu and presses the call key (131). */
    static Activity tempCallZhaoLiu(SmallPttActivity ptt) throws Exception {
        enterThirdGroup(ptt);
        ptt.findViewById(R.id.group_members).performClick();
        pause(ptt);
        SmallGroupMemberActivity members = (SmallGroupMemberActivity) open(ptt);
        // Two rows in the member list of 三组; row 1 is the one checked before the call key.
        assertEquals(2, members.memberAdapter.getItemCount());
        clickRow(members.recyclerView, 1);
        // onKeyDown is called directly with key 131, so no focus or dispatch path is involved.
        members.onKeyDown(131, new KeyEvent(KeyEvent.ACTION_DOWN, 131));
        Start.settle(2);
        return members;
    }

    @Test
    public void pttScreenAsksGroupsShowsTalkerPushAndAlarmOpensPanelAndMenuByKey() throws Exception {
        SmallPttActivity ptt = loginSmall();
        // The login already asked for the group list, which fills the panel with two groups.
        assertTrue(sent("0D0000"));
        // the answer fills the screen's group panel, which the p1 key (264) opens; a row enters its group
        assertEquals(2, ptt.groupAdapter.getItemCount());
        ptt.onKeyDown(264, new KeyEvent(KeyEvent.ACTION_DOWN, 264));
        assertTrue(ptt.groupShowRl.isShown());
        clickRow(ptt.groupRecycleview, 1);
        // Entering the group at row 1 sends the enter command, and the panel must hide afterwards.
        assertTrue(PttEngineStub.commands().toString(), sent("09000000000003"));
        assertFalse(ptt.groupShowRl.isShown());

        // while Zhao Liu talks, the screen names him
        List<String> shown = new java.util.ArrayList<>();
        // The watcher records the name and the talk label on every change, so the talk state is
        // caught even if the label changes again before the check.
        ptt.userTalkTv.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int a, int b, int c) { }
            public void onTextChanged(CharSequence s, int a, int b, int c) { }
            public void afterTextChanged(android.text.Editable s) {
                shown.add(ptt.userTv.getText() + "/" + s);
            }
        });
        assertTrue(PttEngineStub.talk("1004", new byte[3200]));
        Start.settle(1);
        assertTrue(shown.toString(), shown.contains("Zhao Liu/" + ptt.getString(R.string.talk_state)));

        PttEngineStub.pushText("今晚八点开会");
        Start.settle(1);
        assertTrue(dialogText(), dialogText().contains("今晚八点开会"));

        // An alarm from 1004 at the given coordinates must raise a dialog naming the alarming
        // member.
        PttEngineStub.sos("1004", 22.5, 114.1, false);
        Start.settle(2);
        assertTrue(dialogText(), dialogText().contains("Zhao Liu"));

        ptt.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        // The call key opens the menu screen, SmallMainActivity.
        assertEquals(SmallMainActivity.class.getName(), Start.next(ptt).getComponent().getClassName());

        // opened again without the login flag, the screen replays the stored login
        PttEngineStub.reset();
        // Built with no intent, so no login flag is present and the screen must use the stored
        // login.
        Robolectric.buildActivity(SmallPttActivity.class).setup();
        Start.settle(3);
        // The first command after the reset must start with 010000, and 00000000 must be sent too,
        // leaving the stub logged in as 1002.
        assertTrue(PttEngineStub.commands().toString(), PttEngineStub.commands().get(0).startsWith("010000"));
        assertTrue(sent("00000000"));
        assertEquals("1002", PttEngineStub.loggedInId());
    }

    @Test
    public void menuOpensItsScreens() throws Exception {
        SmallPttActivity ptt = loginSmall();
        ptt.onKeyDown(KeyEvent.KEYCODE_CALL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
        SmallMainActivity menu = (SmallMainActivity) open(ptt);

        // Focusing the settings entry alone updates the menu title, before any click.
        menu.mSetting.requestFocus();
        assertEquals(menu.getString(R.string.main_setting), menu.mTitle.getText().toString());
        menu.mSetting.performClick();
        Start.settle(1);
        assertEquals(SmallSettingActivity.class.getName(), Start.next(menu).getComponent().getClassName());
        menu.mHistory.performClick();
        Start.settle(1);
        assertEquals(SmallRecordFileActivity.class.getName(), Start.next(menu).getComponent().getClassName());
        menu.mGroupMembers.performClick();
        Start.settle(1);
        Intent members = Start.next(menu);
        assertEquals(SmallGroupMemberActivity.class.getName(), members.getComponent().getClassName());
        // The members screen is told the current group through a groupID extra, here 00000001.
        assertEquals("00000001", members.getStringExtra("groupID"));
    }

    @Test
    public void groupScreenListsGroupsAndEntersTheSelectedOne() throws Exception {
        SmallPttActivity ptt = loginSmall();
        ptt.findViewById(R.id.group_name_tv).performClick();
        SmallGroupActivity groups = (SmallGroupActivity) open(ptt);
        // Opening the group screen sends the group-list request, and its answer fills two rows.
        assertTrue(sent("0D0000"));
        assertEquals(2, groups.groupAdapter.getItemCount());

        clickRow(groups.recyclerView, 1);
        assertTrue(PttEngineStub.commands().toString(), sent("09000000000003"));
        // Entering a group finishes the group screen, and back then tears it down.
        assertTrue(groups.isFinishing());
        back(ptt); // destroyed as the system does: its flag would drop the next test's group lists
        // The PTT screen shows the entered group's name after it resumes.
        assertEquals("三组", ((TextView) ptt.findViewById(R.id.group_name_tv)).getText().toString());
    }

    @Test
    public void memberScreenStartsTemporaryCallWithCheckedMemberThatTheServerEndsIntoTheHistory() throws Exception {
        // The option must be written before login, because the screens read the data file on
        // resume.
        programTempCall(true);
        SmallPttActivity ptt = loginSmall();
        Activity members = tempCallZhaoLiu(ptt);
        assertTrue(sent("0E000000000003"));
        // The failure message joins the latest toast text and the command log; 000003ec is 1004 in
        // hexadecimal, the single checked member.
        assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + PttEngineStub.commands(), sent("55000001000003ec"));
        // The call screen is built from the intent the members screen started.
        SmallCallActivity call = (SmallCallActivity) open(members);
        // back asks to end the call and leaves the screen to the server's answer
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        call.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Back sends the end command with this device's own number and leaves the screen open
        // until the server answers.
        assertTrue(PttEngineStub.commands().toString(), sent("090000" + cn.alveto.tytptt.util.AppConstants.phoneNumber));
        assertFalse(call.isFinishing());
        // the server ends the call: the screen closes and saves the call in its history
        PttEngineStub.pushText("退出临时呼叫");
        Start.settle(1);
        assertTrue(call.isFinishing());
        back(members);
        // The history entry stores member names ending in ';', here a single name.
        assertEquals("Zhao Liu;", cn.alveto.tytptt.util.data.MySP.getTempCallList(call).get(0).getMemberName());
    }

    @Test
    public void callScreenOfTemporaryCallFromOtherTalksAndHangsUp() throws Exception {
        SmallPttActivity ptt = loginSmall();
        // This pushed text announces a call started by another member, which opens the call screen
        // from the PTT screen.
        PttEngineStub.pushText("临时呼叫Zhao Liu");
        Start.settle(2);
        SmallCallActivity call = (SmallCallActivity) open(ptt);
        // a call another member started: the screen asks for the members to name the call later
        assertTrue(PttEngineStub.commands().toString(), sent("0E000000000001"));

        // The hotkey broadcasts press and release talk; the checks below expect the two commands
        // sent by press and release.
        call.sendBroadcast(new Intent("unipro.hotkey.ptt.down"));
        Start.settle(1);
        call.sendBroadcast(new Intent("unipro.hotkey.ptt.up"));
        Start.settle(1);
        assertTrue(PttEngineStub.commands().toString(), sent("0B0000"));
        assertTrue(sent("0C0000"));

        call.callOutBtn.performClick();
        // The hang-up button sends the command ending in 01 and finishes the screen at once.
        assertTrue(sent("09000000000001"));
        assertTrue(call.isFinishing());
    }

    @Test
    public void temporaryCallRefusedUnprogrammedOrWithOnlyOneselfChecked() throws Exception {
        programTempCall(false);
        SmallPttActivity ptt = loginSmall();
        ptt.findViewById(R.id.group_members).performClick();
        pause(ptt);
        SmallGroupMemberActivity members = (SmallGroupMemberActivity) open(ptt);
        members.onKeyDown(131, new KeyEvent(KeyEvent.ACTION_DOWN, 131));
        // With TempCall=false the call key only shows the unable toast.
        assertEquals(ptt.getString(R.string.notification_tempcallunable), toast());
        back(ptt);

        programTempCall(true);
        // The preference follows the file on resume, but not at once, so the screen is paused and
        // resumed until it turns true, for at most 50 tries 100 ms apart, about five seconds.
        for (int i = 0; i < 50 && !com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.getTempCallStatus(ptt); i++) {
            pause(ptt);
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(ptt);
            Thread.sleep(100);
        }
        // group_members was already tapped once in this test, so the fast-click guard is zeroed
        // before the second tap.
        com.telvedor.utillgclib.util.IsFastClick.lastClickTime = 0;
        ptt.findViewById(R.id.group_members).performClick();
        pause(ptt);
        members = (SmallGroupMemberActivity) open(ptt);
        // Row 0 is the logged-in member, 1002.
        assertEquals("李四", members.memberAdapter.getMembers().get(0).getGmemberName());
        clickRow(members.recyclerView, 0);
        members.onKeyDown(131, new KeyEvent(KeyEvent.ACTION_DOWN, 131));
        // Checking only oneself is refused with a toast, and no temporary-call command is ever
        // sent, so none of the logged commands may contain 550000.
        assertEquals(ptt.getString(R.string.str_cannottempselfinformation), toast());
        assertFalse(PttEngineStub.commands().toString().contains("550000"));
    }
}
