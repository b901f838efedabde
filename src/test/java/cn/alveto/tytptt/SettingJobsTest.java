/*
 * Covers the settings tab of a logged-in MainActivity, the screens its rows open, custom keys, and
 * the call screen. Most tests call settings(), which logs in through PhoneTabJobsTest.loggedIn,
 * touches the settings tab and keeps the activity in the main field. open() clicks a view, checks
 * the intent that click produced and builds that activity. Assertions read stored preferences
 * through MySharedPreferencesUtil, and sent commands and toasts through PhoneTabJobsTest's
 * helpers. The call-screen test is driven by texts pushed from the engine.
 */
package cn.alveto.tytptt;

import static cn.alveto.tytptt.PhoneTabJobsTest.click;
import static cn.alveto.tytptt.PhoneTabJobsTest.loggedIn;
import static cn.alveto.tytptt.PhoneTabJobsTest.row;
import static cn.alveto.tytptt.PhoneTabJobsTest.sent;
import static cn.alveto.tytptt.PhoneTabJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import cn.alveto.tytptt.ui.call.CallActivity;
import cn.alveto.tytptt.ui.setting.NfcActivity;
import cn.alveto.tytptt.ui.setting.PositionActivity;
import cn.alveto.tytptt.ui.setting.SettingFragment;
import cn.alveto.tytptt.ui.setting.UpdateActivity;
import cn.alveto.tytptt.ui.setting.UserListActivity;
import cn.alveto.tytptt.ui.setting.VideoSettingActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

/** Phone UI settings and the screens they open, and the call screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void freshEngine() {
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        // a debounced click re-enables clicks through the main looper; a test that ended before leaves them off
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
    }

    /**
     * Set by settings() or loggedIn(); customize, press and reportFix use it, so they run only
     * after one of those.
     */
    private MainActivity main;

    private SettingFragment settings() throws Exception {
        main = loggedIn();
        PhoneTabJobsTest.touch(main.findViewById(R.id.lin_setting));
        return main.settingFragment;
    }

    /** Clicks a view of the screen and starts the screen it opens, which must be the given one. */
    private <T extends Activity> ActivityController<T> open(Activity from, View view, Class<T> type) {
        // Settles once so the started intent is recorded, then fails if the click opened a
        // different screen.
        click(view);
        Start.settle(1);
        Intent intent = Start.next(from);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() runs the activity through create, start and resume before the test uses it.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        Start.settle(1);
        return controller;
    }

    @Test
    public void settingsTogglesAreStoredAndRowsOpenTheirScreens() throws Exception {
        SettingFragment s = settings();
        View root = s.getView();
        // A LinkedHashMap keeps the clicks in a fixed order, and a failure message names the
        // view's resource entry.
        java.util.Map<Integer, java.util.function.Predicate<android.content.Context>> toggles = new java.util.LinkedHashMap<>();
        toggles.put(R.id.setting_boot_rl, MySharedPreferencesUtil::getBootStart);
        toggles.put(R.id.setting4Iv, MySharedPreferencesUtil::getPowerSaving);
        toggles.put(R.id.ptt_button_rl, MySharedPreferencesUtil::getPttButton);
        toggles.put(R.id.voice_prompt_rl, MySharedPreferencesUtil::getVoicePrompt);
        toggles.put(R.id.screen_notifications_rl, MySharedPreferencesUtil::getScreenNotifications);
        toggles.put(R.id.voice_call_rl, MySharedPreferencesUtil::getVoiceCall);
        toggles.put(R.id.setting_member_rl, MySharedPreferencesUtil::getNameOnMap);
        toggles.put(R.id.setting_down_rl, MySharedPreferencesUtil::getDownAlarm);
        toggles.put(R.id.battery_low_rl, MySharedPreferencesUtil::getBatteryLow);
        for (java.util.Map.Entry<Integer, java.util.function.Predicate<android.content.Context>> t : toggles.entrySet()) {
            // Reading the value before and after one click checks that it flips whatever it was,
            // so the test does not depend on defaults.
            boolean before = t.getValue().test(main);
            click(root.findViewById(t.getKey()));
            assertEquals(main.getResources().getResourceEntryName(t.getKey()), !before, t.getValue().test(main));
        }

        // Each row must open its own screen; every intent is taken from main, where the fragment
        // lives.
        open(main, root.findViewById(R.id.setting_user), UserListActivity.class);
        open(main, root.findViewById(R.id.setting_location_rl), PositionActivity.class);
        open(main, root.findViewById(R.id.setting_nfc_rl), NfcActivity.class);
        open(main, root.findViewById(R.id.setting_video_rl), VideoSettingActivity.class);
        open(main, root.findViewById(R.id.setting_update), UpdateActivity.class);
    }

    /** Picks a custom key in its settings dialog by pressing it there. */
    private void customize(int row, int key) {
        click(main.settingFragment.getView().findViewById(row));
        // The shadow returns the most recently shown dialog, the one the row click just opened;
        // the key pressed there becomes the custom key and the positive button confirms it.
        AlertDialog dialog = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    private void press(KeyEvent down, boolean held) {
        main.dispatchKeyEvent(down);
        if (held) {
            // A held press also sends the same key again 1000 ms later with repeat count 1 and
            // FLAG_LONG_PRESS, as a long press arrives on a device.
            main.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, down.getEventTime() + 1000, 1, KeyEvent.FLAG_LONG_PRESS));
        }
        Start.settle(1);
    }

    @Test
    public void customPttKeyTalksWhileHeldAndCustomSosKeyRaisesAndCancelsTheAlarm() throws Exception {
        settings();
        customize(R.id.rl_customize_ptt, KeyEvent.KEYCODE_F12);
        customize(R.id.rl_customize_sos, KeyEvent.KEYCODE_F11);
        press(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F12), true);
        assertTrue(ptt.PttEngineStub.isTalking());
        press(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_F12), false);
        assertFalse(ptt.PttEngineStub.isTalking());
        // Releasing the custom key ends the talk: the command sent on release follows the one sent
        // on press.
        assertTrue(sent().indexOf("0C0000") > sent().indexOf("0B0000"));

        press(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F11), true);
        // No fix has been reported, so the SOS command carries the all-zero position text
        // "00.000000,00.000000,".
        int sos = sent().indexOf("530000" + cn.alveto.tytptt.util.SwapHex.stringToHex("00.000000,00.000000,") + "00");
        assertTrue(sent().toString(), sos >= 0);
        // A second, short press of the SOS key cancels: "540000" must come after the SOS command.
        press(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_F11), false);
        assertTrue(sent().indexOf("540000") > sos);
    }

    @Test
    public void theLoggedInAccountIsListedAndLogsOut() throws Exception {
        SettingFragment s = settings();
        UserListActivity list = open(main, s.getView().findViewById(R.id.setting_user), UserListActivity.class).get();
        // the phone keeps and lists only the current account: tapping it switches to nothing
        assertEquals(1, list.memberAdapter.getItemCount());
        click(row(list.recyclerView, 0).findViewById(R.id.card_detail_rl));
        // Tapping the row sends no logout command.
        assertFalse(sent().contains("04000000\n"));

        // The menu button logs out: the logout command is sent, the engine holds no user, the
        // login flag is cleared and the splash screen is started.
        click(row(list.recyclerView, 0).findViewById(R.id.menu_btn));
        assertTrue(sent().contains("04000000\n"));
        assertEquals(null, ptt.PttEngineStub.loggedInId());
        assertFalse(MySP.isUserLogin(main));
        assertEquals(SplashNullActivity.class.getName(), Start.next(list).getComponent().getClassName());
    }

    private static String hex(String text) {
        return cn.alveto.tytptt.util.SwapHex.stringToHex(text);
    }

    /** The location client reports a GPS fix; the app uploads it (110000) and, once accepted, keeps it. */
    private void reportFix() {
        // Provider "gps", accuracy 5 and location type 1 are passed straight to main's listener;
        // the latitude, 22.5431, is later checked by its prefix "22.54".
        com.amap.api.location.AMapLocation fix = new com.amap.api.location.AMapLocation("gps");
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setAccuracy(5);
        fix.setLocationType(1);
        fix.setAddress("Futian");
        main.locationListener.onLocationChanged(fix);
        Start.settle(1);
    }

    @Test
    public void locationSwitchIsStoredAndTheLastFixShown() throws Exception {
        SettingFragment s = settings();
        PositionActivity position = open(main, s.getView().findViewById(R.id.setting_location_rl), PositionActivity.class).get();
        // "----" is shown before any fix has been kept.
        assertEquals("----", position.settingTxt1.getText().toString());
        boolean on = MySharedPreferencesUtil.getPositionStatus(main);
        click(position.setting3Iv);
        assertEquals(!on, MySharedPreferencesUtil.getPositionStatus(main));

        reportFix();
        // A fresh activity, built without an intent, shows the fix kept meanwhile; the first one
        // was built before the fix.
        PositionActivity again = Robolectric.buildActivity(PositionActivity.class).setup().get();
        assertEquals(main.getString(R.string.position_success), again.settingTxt1.getText().toString());
        assertTrue(again.settingTxt3.getText().toString().startsWith("22.54"));
    }

    @Test
    public void gpsPatrolChecksInTheLastFix() throws Exception {
        SettingFragment s = settings();
        PositionActivity position = open(main, s.getView().findViewById(R.id.setting_location_rl), PositionActivity.class).get();
        click(position.gps_patrol_tv);
        // Without a fix the patrol button sends nothing the test looks for and only toasts
        // aaa_no_location.
        assertEquals(main.getString(R.string.aaa_no_location), toast());

        reportFix();
        click(position.gps_patrol_tv);
        // After the fix, a command starts with "78000001" followed by the hex of the latitude's
        // leading digits "22.54".
        assertTrue(sent().stream().anyMatch(c -> c.startsWith("78000001" + hex("22.54"))));
        assertEquals(main.getString(R.string.aaa_al_gps_location_success), toast());
    }

    @Test
    public void nfcTagIsCheckedIn() throws Exception {
        // Declaring the NFC feature on the shadow package manager lets NfcActivity find NFC
        // present.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
        SettingFragment s = settings();
        ActivityController<NfcActivity> nfc = open(main, s.getView().findViewById(R.id.setting_nfc_rl), NfcActivity.class);
        // createMockTag is hidden API, so it is called by reflection with the tag id bytes, no
        // tech lists, no extras and handle 0.
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, new byte[]{0x04, (byte) 0xa1, 0x5c}),
                ClassParameter.from(int[].class, new int[0]),
                ClassParameter.from(android.os.Bundle[].class, new android.os.Bundle[0]),
                ClassParameter.from(long.class, 0L));
        // The tag reaches the already-open screen through newIntent, as a discovered tag does.
        nfc.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Start.settle(1);
        String id = cn.alveto.tytptt.util.SwapHex.bytesToHex(new byte[]{0x04, (byte) 0xa1, 0x5c});
        assertEquals(id, nfc.get().nfcId.getText().toString());
        // The id is encoded twice: the tag bytes become hex text for the view, and that text is
        // hex-encoded again inside the "78000000" command ending "00" and CRLF.
        assertTrue(sent().contains("78000000" + hex(id) + "00\r\n"));
        assertEquals(main.getString(R.string.str_nfc_write_card_success), toast());
    }

    @Test
    public void videoSettingsAreStored() throws Exception {
        SettingFragment s = settings();
        VideoSettingActivity video = open(main, s.getView().findViewById(R.id.setting_video_rl), VideoSettingActivity.class).get();
        boolean answer = MySharedPreferencesUtil.getAutoAnswer(main);
        click(video.findViewById(R.id.setting_auto_answer_layout));
        Start.settle(1);
        assertEquals(!answer, MySharedPreferencesUtil.getAutoAnswer(main));
        click(video.tv_segment_time);
        // Item 2 stores a 300 segment and shows segmentTimes[2] as its label.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(2);
        assertEquals(300, MySharedPreferencesUtil.getVideoSegment(main));
        assertEquals(video.segmentTimes[2], video.tv_segment_time.getText().toString());
    }

    @Test
    public void temporaryCallOpensTheCallScreenAndItsExitClosesIt() throws Exception {
        main = loggedIn();
        assertTrue(ptt.PttEngineStub.pushText("临时呼叫王五"));
        Start.settle(1);
        Intent intent = Start.next(main);
        assertEquals(CallActivity.class.getName(), intent.getComponent().getClassName());
        CallActivity call = Robolectric.buildActivity(CallActivity.class, intent).setup().get();
        // trim() ignores any padding around the peer name in the view.
        assertEquals("王五", call.callPeerTv.getText().toString().trim());

        assertTrue(ptt.PttEngineStub.pushText("退出临时呼叫"));
        Start.settle(1);
        assertTrue(call.isFinishing());

        // the user hangs up: back to the group
        assertTrue(ptt.PttEngineStub.pushText("临时呼叫王五"));
        Start.settle(1);
        call = Robolectric.buildActivity(CallActivity.class, Start.next(main)).setup().get();
        click(call.findViewById(R.id.call_out_btn));
        // Hanging up sends "09000000000001", which ends with the group id "00000001", and finishes
        // the screen.
        assertTrue(sent().contains("09000000000001"));
        assertTrue(call.isFinishing());
    }
}
