/*
 * Checks MainActivity's shell after logging in as 1002. It covers tab switching and the foreground
 * service, what entering a group sends and speaks, the SOS and man-down dialogs, the P1 key and
 * hardware hot-key broadcasts, the back key, the VOX level and voice keys, and a phone call ending
 * the talk. touch and count are package-level helpers that GroupScreenTest also uses.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import cn.alveto.tytptt.service.PttForegroundService;
import cn.alveto.tytptt.ui.ptt.CallRecordActivity;
import cn.alveto.tytptt.util.AppConstants;

/** The phone UI's main shell after login. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    private Application app;

    @Before
    public void freshEngine() {
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity launch() throws Exception {
        return Start.launch("w360dp-h640dp-xhdpi");
    }

    private MainActivity main() throws Exception {
        MainActivity main = (MainActivity) Start.login(launch(), "1002", "222222");
        Start.settle(2);
        return main;
    }

    static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A single touch event at (1, 1) with no meta state, its down time equal to its event
        // time, dispatched straight to the view.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
    }

    /** The P1 key's group, as the device's provisioning stores it. */
    private void presetP1(String gid) {
        // commit writes synchronously, so the group is stored before the key event reads it.
        com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.getProjectSP(app).edit().putString("P1Group", gid).commit();
    }

    static long count(String prefix) {
        // Counts commands by prefix, unlike the exact match in BackgroundJobsTest.
        return ptt.PttEngineStub.commands().stream().filter(c -> c.startsWith(prefix)).count();
    }

    @Test
    public void tabsSwitchFragmentsAndTheServiceRuns() throws Exception {
        MainActivity main = main();
        // The first service started after login must be PttForegroundService.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PttForegroundService.class.getName(), service.getComponent().getClassName());

        // Each tab touch must show its own fragment and hide the one shown before it.
        touch(main.linGroup, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue(main.groupFragment.isVisible());
        assertTrue(main.pttFragment.isHidden());
        touch(main.linSetting, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue(main.settingFragment.isVisible());
        assertTrue(main.groupFragment.isHidden());
        touch(main.linHome, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue(main.pttFragment.isVisible());
    }

    @Test
    public void enteredGroupAsksMembersAnnouncesAndSendsVideoIpOnce() throws Exception {
        main();
        // the app started again while logged in: MainActivity replays the saved login and the 86 arrives
        ptt.PttEngineStub.reset();
        MainActivity again = (MainActivity) launch();
        Start.settle(4);
        // Entering group 1 must send 790000 once and ask for that group's members once, and the
        // spoken announcement must end with the group name.
        assertEquals(1, count("790000"));
        assertEquals(1, count("0E000000000001"));
        assertTrue(shadowOf(again.ttsUtil.tts).getLastSpokenText().endsWith("一组"));

        // a second group entered: members asked again, the video server ip not
        presetP1("00000003");
        // Releasing the P1 key joins the preset group 3. Its members are asked for, while the
        // 790000 count stays at 1.
        again.onKeyUp(131, new KeyEvent(KeyEvent.ACTION_UP, 131));
        Start.settle(4);
        assertEquals(1, count("790000"));
        assertEquals(1, count("0E000000000003"));
    }

    @Test
    public void memberSosAndManDownShowDialogsThatTheirStopDismisses() throws Exception {
        MainActivity main = main();
        // An SOS from member 1001 must show a dialog naming the member; the same call with the
        // last argument true must dismiss it.
        assertTrue(ptt.PttEngineStub.sos("1001", 22.5, 114.0, false));
        Start.settle(1);
        AlertDialog sos = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(sos.isShowing());
        assertTrue(((TextView) sos.findViewById(android.R.id.message)).getText().toString().contains("张三"));
        ptt.PttEngineStub.sos("1001", 22.5, 114.0, true);
        Start.settle(1);
        assertFalse(sos.isShowing());

        // A man-down from 1003 must show a new dialog, different from the SOS one, and its stop
        // must dismiss it.
        ptt.PttEngineStub.manDown("1003", 22.5, 114.0, false);
        Start.settle(1);
        AlertDialog down = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(down != sos && down.isShowing());
        ptt.PttEngineStub.manDown("1003", 22.5, 114.0, true);
        Start.settle(1);
        assertFalse(down.isShowing());
    }

    @Test
    public void p1KeyJoinsPresetGroupAndHotKeysOpenTabs() throws Exception {
        MainActivity main = main();
        presetP1("00000003");
        // The P1 key goes through dispatchKeyEvent as a down followed by an up.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 131));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 131));
        Start.settle(4);
        assertTrue(ptt.PttEngineStub.commands().contains("09000000000003"));
        // The home tab's title must show the group joined through the preset.
        assertEquals("三组", main.pttFragment.groupNameTv.getText().toString());

        // Each hot key arrives as a down and up broadcast pair. P1 opens the groups tab, P2 the
        // messages tab, and side2 the home tab, where it also starts CallRecordActivity.
        app.sendBroadcast(new Intent("unipro.hotkey.p1.down"));
        app.sendBroadcast(new Intent("unipro.hotkey.p1.up"));
        Start.settle(1);
        assertTrue(main.groupFragment.isVisible());
        app.sendBroadcast(new Intent("unipro.hotkey.p2.down"));
        app.sendBroadcast(new Intent("unipro.hotkey.p2.up"));
        Start.settle(1);
        assertTrue(main.messageFragment.isVisible());
        app.sendBroadcast(new Intent("unipro.hotkey.side2.down"));
        app.sendBroadcast(new Intent("unipro.hotkey.side2.up"));
        Start.settle(1);
        assertTrue(main.pttFragment.isVisible());
        assertEquals(CallRecordActivity.class.getName(), Start.next(main).getComponent().getClassName());
    }

    @Test
    public void backKeyGoesHomeAndTheAppKeepsRunning() throws Exception {
        MainActivity main = main();
        // Back must start the home screen rather than finish the activity, and the engine must
        // stay logged in as 1002.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Intent home = shadowOf(main).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(main.isFinishing());
        assertEquals("1002", ptt.PttEngineStub.loggedInId());
    }

    @Test
    public void voxLevelGoesToTheRomWhoseVoiceKeysTalk() throws Exception {
        MainActivity main = main();
        touch(main.linSetting, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        main.settingFragment.tv_vox_grade.performClick();
        Start.settle(1);
        // Picks the list item at position 2; the last broadcast sent must be the VOX set action
        // with open equal to 2.
        shadowOf(app).getLatestListPopupWindow().getListView().performItemClick(null, 2, 2);
        Start.settle(1);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        Intent vox = sent.get(sent.size() - 1);
        assertEquals("unipro.vox.set", vox.getAction());
        assertEquals(2, vox.getIntExtra("open", -1));

        // the ROM hears a voice, then silence
        app.sendBroadcast(new Intent("unipro.hotkey.vox.down"));
        Start.settle(1);
        // The voice broadcast down must start a talk, and the up must end it.
        assertTrue(ptt.PttEngineStub.isTalking());
        app.sendBroadcast(new Intent("unipro.hotkey.vox.up"));
        Start.settle(2);
        assertFalse(ptt.PttEngineStub.isTalking());
    }

    @Test
    public void phoneCallEndsTheTalk() throws Exception {
        MainActivity main = main();
        // A touch down on the talk button starts the talk.
        touch(main.pttFragment.pttStartRecordIv, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue(ptt.PttEngineStub.isTalking());
        Intent ringing = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        ringing.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING);
        // the system hands it to the receiver the manifest names (Robolectric delivers to registered ones only)
        String receiver = app.getPackageManager().queryBroadcastReceivers(ringing, 0).get(0).activityInfo.name;
        ((android.content.BroadcastReceiver) Class.forName(receiver).getDeclaredConstructor().newInstance()).onReceive(app, ringing);
        Start.settle(1);
        // A ringing call must end the talk.
        assertFalse(ptt.PttEngineStub.isTalking());
    }
}
