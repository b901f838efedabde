/*
 * Drives the small-device settings screens: recordings, settings, language, last position, update
 * download, account, web viewer and IP entry. Each test logs in through the stub, builds the
 * screen it needs with open and checks the fields shown, the next started screen, the stub's
 * commands and the stored preferences. fresh clears the stub, the app constants and the data file
 * before each test. idle drains the main looper after each test. Tests that need a programmed
 * option call program before login, and the update test also starts local stub HTTP servers and
 * stops them in a finally block.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.Collections;

import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.ui.minidevice.code.SmallSettingIP;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallRecordFileActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SettingLanguageActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallPositionActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallSettingActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallUpdateActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallUserListActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallUserWebActivity;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.record.FileUtils;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import ptt.PttEngineStub;

/** Small-device recordings, settings, language, last position, update, account, web viewer and IP entry. */
@RunWith(RobolectricTestRunner.class)
public class SmallSettingJobsTest {

    @Before
    public void fresh() {
        // Without the reset, the sent checks could match commands left by an earlier test.
        PttEngineStub.reset();
        cn.alveto.tytptt.util.AppConstants.resetState();
        // the app's folder is fixed once a JVM: each test starts as a device never programmed
        new java.io.File(FileUtils.rootPath, "Data.properties").delete();
    }

    @After
    public void idle() {
        // a click left undrained would keep ButterKnife's shared debounce shut for the next test
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static SmallPttActivity loginSmall() throws Exception {
        // The same small-screen qualifiers the PTT tests use, so the login ends on
        // SmallPttActivity.
        return (SmallPttActivity) Start.loggedIn("w160dp-h128dp-mdpi");
    }

    static <T extends Activity> ActivityController<T> open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume; the controller is returned, not the activity, so
        // callers that need it can drive later lifecycle steps.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        Start.settle(1);
        return controller;
    }

    static void click(Activity screen, int id) {
        // Each tap is followed by one settle, so a screen started by the tap is already recorded
        // for nextScreen.
        screen.findViewById(id).performClick();
        Start.settle(1);
    }

    static String nextScreen(Activity screen) {
        Intent next = Start.next(screen);
        // Returns null when nothing was started, so a failed assertEquals shows null instead of
        // throwing.
        return next == null ? null : next.getComponent().getClassName();
    }

    static boolean sent(String command) {
        for (String c : PttEngineStub.commands()) {
            // Matches whole commands after trim and without regard to case, as the PTT tests do.
            if (c.trim().equalsIgnoreCase(command)) {
                return true;
            }
        }
        return false;
    }

    /** The device's data file (normally written by the programming tool), read on each screen's resume. */
    static void program(boolean location) throws Exception {
        // The written file holds only the IP and the location option; screens read it on resume,
        // so program must run before login.
        Start.grantAll();
        new File(FileUtils.rootPath).mkdirs();
        DataWriteDto programmed = new DataWriteDto();
        programmed.setIP("127.0.0.1");
        programmed.setLocation(location);
        MainFilesUtils.writeDataFile(programmed);
    }

    @Test
    public void recordingsListAndPlayTheNewestTalk() throws Exception {
        loginSmall();
        // a talk received earlier, as the app keeps it: a WAV under wav/ and its entry in the saved list
        File wav = new File(FileUtils.rootPath + "/wav/pttrecord_Zhao Liu_0_李四_1797200000000.wav");
        wav.getParentFile().mkdirs();
        // 1044 zero bytes are enough to exist on disk; playback itself is served by the shadow
        // player set up below.
        java.nio.file.Files.write(wav.toPath(), new byte[1044]);
        MySP.setRecordData(RuntimeEnvironment.getApplication(), Collections.singletonList(new FileInfoDto(0, wav.getName(),
                "00:01", "00:01", wav.getPath(), "2026-12-13 08:30:00", 0, "Zhao Liu", 1000, "李四")));
        // Registers a 1000 ms duration with no prepare delay for this path; without registered
        // media info the shadow player refuses the data source.
        org.robolectric.shadows.ShadowMediaPlayer.addMediaInfo(
                org.robolectric.shadows.util.DataSource.toDataSource(wav.getPath()),
                new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));

        // the PTT screen opened again (as after a restart) loads the saved recordings
        SmallPttActivity ptt = open(SmallPttActivity.class, new Intent()).get();
        assertEquals("Zhao Liu", ((TextView) ptt.findViewById(R.id.ptt_username_tv)).getText().toString());
        click(ptt, R.id.ptt_userrecord_ll);
        assertEquals(SmallRecordFileActivity.class.getName(), nextScreen(ptt));

        SmallRecordFileActivity records = open(SmallRecordFileActivity.class, new Intent()).get();
        assertEquals(1, records.adapter.getItemCount());
        records.recyclerView.measure(0, 0);
        records.recyclerView.layout(0, 0, 160, 400);
        View row = records.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Zhao Liu", ((TextView) row.findViewById(R.id.left_username_tv)).getText().toString());
        row.findViewById(R.id.left_record_iv).performClick();
        // mediaPlayer2 is static, so the test reads the player the screen started and sees it
        // playing.
        assertTrue(SmallRecordFileActivity.mediaPlayer2.isPlaying());
        assertTrue(records.adapter.getItems().get(0).isPlay());
        row.findViewById(R.id.left_record_iv).performClick();
        // A second tap on the same row stops playback and sets the static player back to null.
        assertEquals(null, SmallRecordFileActivity.mediaPlayer2);
    }

    @Test
    public void settingsSavePowerSavingOpenTheirScreensAndRestart() throws Exception {
        loginSmall();
        SmallSettingActivity settings = open(SmallSettingActivity.class, new Intent()).get();
        assertEquals("李四", settings.settingAccount.getText().toString());

        // a new account's login resets the settings, power saving on
        assertTrue(settings.settingBattery.isChecked());
        click(settings, R.id.setting_battery_rl);
        assertFalse(settings.settingBattery.isChecked());
        assertFalse(MySharedPreferencesUtil.getPowerSaving(settings));

        click(settings, R.id.setting_update);
        assertEquals(SmallUpdateActivity.class.getName(), nextScreen(settings));
        click(settings, R.id.setting_user);
        assertEquals(SmallUserListActivity.class.getName(), nextScreen(settings));
        click(settings, R.id.setting_language_t);
        assertEquals(SettingLanguageActivity.class.getName(), nextScreen(settings));
        click(settings, R.id.setting_position2);
        assertEquals(SmallPositionActivity.class.getName(), nextScreen(settings));

        click(settings, R.id.setting_item_restart);
        // Restart sends 04000000 and opens SplashNullActivity.
        assertTrue(sent("04000000"));
        assertEquals(SplashNullActivity.class.getName(), nextScreen(settings));
    }

    @Test
    public void languageLongPressSwitchesEnglishAndTraditionalChinese() throws Exception {
        loginSmall();
        SettingLanguageActivity language = open(SettingLanguageActivity.class, new Intent()).get();

        language.rlEnglish.performLongClick();
        Start.settle(1);
        // The long press switches the app's resources at once, so the same string key now reads in
        // English.
        assertEquals("Settings", language.getResources().getString(R.string.main_setting));
        assertEquals(1, language.getSharedPreferences("language", 0).getInt("language", -1));
        // The last broadcast sent, picked by index size minus one, must be the language change
        // carrying en.
        Intent told = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("unipro.language.set", told.getAction());
        assertEquals("en", told.getStringExtra("language"));
        // A language switch also sends 04000000 and restarts through SplashNullActivity, as the
        // restart setting does.
        assertTrue(sent("04000000"));
        assertEquals(SplashNullActivity.class.getName(), nextScreen(language));

        language.rlChinese.performLongClick();
        Start.settle(1);
        // The second switch gives the traditional-Chinese string and stores language 0.
        assertEquals("設定", language.getResources().getString(R.string.main_setting));
        assertEquals(0, language.getSharedPreferences("language", 0).getInt("language", -1));
    }

    @Test
    public void positionShowsTheLastReportedOwnLocation() throws Exception {
        // Location is turned on in the data file before login, so the screens start the location
        // client.
        program(true);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        loginSmall();
        Start.settle(2);

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.543096);
        fix.setLongitude(114.057865);
        fix.setTime(System.currentTimeMillis());
        // the screens start the location client from the data file, read off the main thread
        for (int i = 0; i < 50 && !PttEngineStub.commands().toString().contains("110000"); i++) {
            Thread.sleep(100);
            shadowOf(locations).simulateLocation(fix);
            Start.settle(1);
        }
        assertTrue(PttEngineStub.commands().toString(), PttEngineStub.commands().toString().contains("110000"));

        SmallPositionActivity position = open(SmallPositionActivity.class, new Intent()).get();
        // The screen shows the latitude and longitude with the same digits as the fix, with no
        // rounding.
        assertEquals("22.543096", position.mLatitude.getText().toString());
        assertEquals("114.057865", position.mLongitude.getText().toString());
    }

    @Test
    public void updateListsTheNewerVersionAndDownloadsIt() throws Exception {
        // Starts local stub servers that serve the update listing and files; the finally block
        // stops them even when an assert fails.
        servers.StubServers stubs = servers.StubServers.startFromSettings(new File("target/stub-uploads"));
        try {
            loginSmall();
            SmallUpdateActivity update = open(SmallUpdateActivity.class, new Intent()).get();
            // downloadUrl is filled in off the main thread, so it is polled for up to about five
            // seconds.
            for (int i = 0; i < 50 && update.downloadUrl.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("http://127.0.0.1:8082/update/TYT_TP88_190101_V2.0_update.apk", update.downloadUrl);

            // a version the server does not have: nothing is saved or installed
            String offered = update.downloadUrl;
            // Points the download at a file the server lacks; the loop below waits for the
            // download_failed toast.
            update.downloadUrl = offered.replace("V2.0", "V3.0");
            click(update, R.id.version_upload_txt);
            for (int i = 0; i < 50 && !update.getString(R.string.download_failed).equals(LoginJobsTest.toast()); i++) {
                Thread.sleep(100);
                Start.settle(1);
            }
            assertEquals(null, shadowOf(update).getNextStartedActivity());
            // After the failed download no installer screen was started and no file was saved
            // under the update folder.
            assertFalse(new File(android.os.Environment.getExternalStorageDirectory(), FileUtils.updateFileRelDir + "TYT_TP88_190101_V3.0_update.apk").exists());
            // Restores the offered URL so the next tap downloads the file that exists.
            update.downloadUrl = offered;

            click(update, R.id.version_upload_txt);
            File apk = new File(android.os.Environment.getExternalStorageDirectory(), FileUtils.updateFileRelDir + "TYT_TP88_190101_V2.0_update.apk");
            Intent install = null;
            // Polls for up to about five seconds until the installer intent appears, settling each
            // round so the started activity is recorded.
            for (int i = 0; i < 50 && install == null; i++) {
                Thread.sleep(100);
                Start.settle(1);
                install = shadowOf(update).getNextStartedActivity();
            }
            // The saved file must have the same length as the stub's copy, so a partial download
            // fails this check.
            assertTrue(apk.getPath(), apk.length() == new File("stubs/update/TYT_TP88_190101_V2.0_update.apk").length());
            assertEquals("cc.unipro.silentinstaller.Main", install.getComponent().getClassName());
            // The installer receives the saved file's path in a string extra, which must end with
            // the update folder and file name.
            assertTrue(install.getStringExtra("cc.unipro.silentinstaller.extra.FILE_PATH").endsWith(FileUtils.updateFileRelDir + apk.getName()));
        } finally {
            stubs.stop();
        }
    }

    @Test
    public void accountShowsTheLoginAndLogsOut() throws Exception {
        loginSmall();
        SmallUserListActivity account = open(SmallUserListActivity.class, new Intent()).get();
        // Both labels are built from format strings with the login id 1002 and the IP 127.0.0.1.
        assertEquals(account.getString(R.string.account_name, "1002"), account.mAccountName.getText().toString());
        assertEquals(account.getString(R.string.account_ip, "127.0.0.1"), account.mAccountIP.getText().toString());

        click(account, R.id.loginout_bn_now);
        assertTrue(sent("04000000"));
        // Logging out sends 04000000, clears the stored login flag and opens SplashNullActivity.
        assertFalse(MySP.isUserLogin(account));
        assertEquals(SplashNullActivity.class.getName(), nextScreen(account));
    }

    @Test
    public void webViewerLoadsItsPageAndIpEntryReturnsTheChosenIp() throws Exception {
        loginSmall();
        Intent page = new Intent().putExtra("url", "http://127.0.0.1:8082/update/version.txt").putExtra("title", "Help");
        SmallUserWebActivity web = open(SmallUserWebActivity.class, page).get();
        assertEquals("Help", web.fTitleTv.getText().toString());
        // The title and URL come from the intent extras, and the shadow records the last URL
        // loaded.
        assertEquals("http://127.0.0.1:8082/update/version.txt", shadowOf(web.mWebView).getLastLoadedUrl());
        // back with a page to go back to goes back and keeps the viewer open
        shadowOf(web.mWebView).setCanGoBack(true);
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        web.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // With a page to go back to, back calls goBack once and leaves the viewer open.
        assertEquals(1, shadowOf(web.mWebView).getGoBackInvocations());
        assertFalse(web.isFinishing());

        SmallSettingIP ip = open(SmallSettingIP.class, new Intent()).get();
        ip.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        // DPAD down moves focusIndex from 0 to 1, and DPAD up returns focus to the IP field.
        assertEquals(1, ip.focusIndex);
        ip.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(ip.et_IP.isFocused());
        ip.onKeyDown(KeyEvent.KEYCODE_DPAD_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        click(ip, R.id.ll_CheckIP);
        // Tapping the check row copies the shown IP into the edit field.
        assertEquals(ip.tv_IP.getText().toString(), ip.et_IP.getText().toString());
        ip.et_IP.setText("127.0.0.1");
        click(ip, R.id.bt_Ok);
        assertTrue(ip.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(ip).getResultCode());
        // OK finishes the screen with RESULT_OK and the typed IP in the IP extra.
        assertEquals("127.0.0.1", shadowOf(ip).getResultIntent().getStringExtra("IP"));
    }
}
