/*
 * Checks the work done in the background after a phone-UI login. It covers the foreground service
 * and its notification, signalling registration, the screen-on heartbeat alarm, the screen-off
 * return to the main screen, the battery and boot receivers, the APN broadcast, and talk received
 * or sent, stored as WAV messages. Each test logs in through Start and then drives the app with
 * broadcasts, alarms or PttEngineStub calls. Each call is followed by Start.settle. The tests then
 * assert on the commands PttEngineStub recorded or on Robolectric's shadows of Android services.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import cn.alveto.tytptt.greendao.ChatMsg;
import cn.alveto.tytptt.greendao.ChatMsgDao;
import cn.alveto.tytptt.greendao.DaoUtilsStore;
import cn.alveto.tytptt.service.PttForegroundService;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.TTSUtil;
import cn.alveto.tytptt.util.config.MyApp;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import ptt.PttEngineStub;

/** Background services and receivers while logged in on the phone UI. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Runs before each test; resetting PttEngineStub and AppConstants keeps the commands counted
     * below tied to the current test's own login.
     */
    @Before
    public void fresh() {
        PttEngineStub.reset();
        AppConstants.resetState();
    }

    /**
     * The qualifier string selects a 360 by 640 dp xhdpi screen. The cast assumes the login ends
     * on MainActivity and throws ClassCastException otherwise.
     */
    private MainActivity loggedIn() throws Exception {
        return (MainActivity) Start.loggedIn("w360dp-h640dp-xhdpi");
    }

    /**
     * Sends the action app-wide, then calls Start.settle(1) so the registered receivers can act
     * before the caller asserts.
     */
    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        Start.settle(1);
    }

    /**
     * Counts exact matches only, so a command must equal the string including its trailing CR LF.
     * MainShellTest.count matches by prefix instead.
     */
    private static int count(String command) {
        return Collections.frequency(PttEngineStub.commands(), command);
    }

    @Test
    public void foregroundServiceShowsTheUserInItsNotification() throws Exception {
        MainActivity main = loggedIn();
        // The activity's own serviceConnection must be among the bound connections, which shows
        // that MainActivity bound the service during login.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().contains(main.serviceConnection));
        // created as the system does for the binding
        PttForegroundService service = Robolectric.buildService(PttForegroundService.class).create().get();
        // A non-null last foreground notification shows the service went to the foreground while
        // being created.
        Notification shown = shadowOf(service).getLastForegroundNotification();
        assertNotNull(shown);
        // the online state is shown in it under the user's name when the server link comes back
        assertTrue(PttEngineStub.reconnect());
        Start.settle(1);
        NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // The state notification is looked up by id 1000 in the NotificationManager, apart from
        // the foreground one above. Its title must be the logged-in user's name, and its text must
        // be the R.string.wait string.
        Notification state = shadowOf(nm).getNotification(1000);
        assertEquals("李四", state.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(main.getString(R.string.wait), state.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void keepAliveRegistersWithTheSignallingServer() throws Exception {
        // MainActivity.applyServerConfig gives a server outside its list the video port 18443
        servers.StubServers s = servers.StubServers.start(18443, 0, 0, Files.createTempDirectory("up").toFile());
        try {
            loggedIn();
            // the server granted video at the login (a2); the group is entered again as after any switch
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("09000000000001");
            Start.settle(3);
            org.robolectric.android.controller.ServiceController<PttForegroundService> service =
                    Robolectric.buildService(PttForegroundService.class).create();
            // Registration happens off the test thread, so the test polls up to 100 times, 100 ms
            // apart, about ten seconds in all, for id 1002. On failure the message prints the ids
            // the server did register.
            for (int i = 0; i < 100 && !s.signalling.registered().contains("1002"); i++) {
                Thread.sleep(100);
            }
            assertTrue(s.signalling.registered().toString(), s.signalling.registered().contains("1002"));
            // The service is destroyed before the servers stop in finally.
            service.destroy();
        } finally {
            s.stop();
        }
    }

    @Test
    public void screenOnStartsTheHeartbeatAndItsAlarmBeatsAgain() throws Exception {
        loggedIn();
        broadcast(Intent.ACTION_SCREEN_ON);
        // Screen-on must send each of the two commands exactly once.
        assertEquals(1, count("570000\r\n"));
        assertEquals(1, count("580000\r\n"));
        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // Firing the scheduled alarm's PendingIntent stands in for the alarm going off. The
        // heartbeat command must then reach a count of 2, and a further alarm must be scheduled,
        // so the beat goes on repeating.
        alarm.operation.send();
        Start.settle(1);
        assertEquals(2, count("580000\r\n"));
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void screenOffReturnsToTheMainScreenAfterTenSeconds() throws Exception {
        MainActivity main = loggedIn();
        main.findViewById(R.id.fTitleTv).performLongClick();
        // The long click only records a start intent. Start.next takes that intent and the
        // activity is built from it here, so there is a screen for the screen-off handling to
        // close.
        Activity contacts = Robolectric.buildActivity(cn.alveto.tytptt.ui.group.ContactsActivity.class, Start.next(main)).setup().get();
        broadcast(Intent.ACTION_SCREEN_OFF);
        // Polls up to 140 times, 100 ms apart (14 seconds), which leaves margin over the ten
        // seconds in the test's name.
        for (int i = 0; i < 140 && !contacts.isFinishing(); i++) {
            Thread.sleep(100);
        }
        assertTrue(contacts.isFinishing());
        // Only the screen on top is closed; the main screen stays.
        assertTrue(!main.isFinishing());
    }

    @Test
    public void receiversSpeakLowBatteryAndStartOnBoot() throws Exception {
        MainActivity main = loggedIn();
        MySharedPreferencesUtil.setBatteryLow(main, true);
        broadcast(Intent.ACTION_BATTERY_LOW);
        // Waits 300 ms before reading the last text the TTS engine spoke.
        Thread.sleep(300);
        assertEquals(main.getString(R.string.txt_low_battery), shadowOf(TTSUtil.getInstance(main).tts).getLastSpokenText());

        // With boot start on, the boot receivers are expected to start SplashNullActivity.
        MySharedPreferencesUtil.setBootStart(main, true);
        // the system delivers the boot broadcast to the receivers the manifest declares for it
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<android.content.pm.ResolveInfo> receivers = main.getPackageManager().queryBroadcastReceivers(boot, 0);
        for (android.content.pm.ResolveInfo r : receivers) {
            ((android.content.BroadcastReceiver) Class.forName(r.activityInfo.name).newInstance()).onReceive(RuntimeEnvironment.getApplication(), boot);
        }
        assertEquals(SplashNullActivity.class.getName(), Start.next(main).getComponent().getClassName());
    }

    @Test
    public void apnBroadcastSetsTheDataFilesApnWithItsPassword() throws Exception {
        loggedIn();
        java.nio.file.Path data = new File(cn.alveto.tytptt.util.record.FileUtils.rootPath, "Data.properties").toPath();
        // Rewrites the data file in place, filling the three empty APN keys. The replace matches
        // only when those three lines are present, empty and in this order; otherwise the file
        // stays as it was.
        Files.write(data, new String(Files.readAllBytes(data), "UTF-8").replace("APNAlias=\nAPNAccount=\nAPNPwd=", "APNAlias=cmnet\nAPNAccount=apnuser\nAPNPwd=apnsecret").getBytes("UTF-8"));
        broadcast("unipro.apn.set");
        int apns = 0;
        // Every broadcast of the set-APN action must carry the password, and the count must show
        // that at least one was sent.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.freeme.intent.action.ACTION_SET_APN".equals(sent.getAction())) {
                apns++;
                assertEquals("apnsecret", sent.getStringExtra("password"));
            }
        }
        assertTrue(apns > 0);
    }

    @Test
    public void receivedTalkIsPlayedAndStoredAsAMessage() throws Exception {
        loggedIn();
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // Collects every byte written to any AudioTrack, in order.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.write(data, 0, data.length));
        // 1600 bytes of a counting pattern, each byte being i mod 256.
        byte[] pcm = new byte[1600];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = (byte) i;
        }
        assertTrue(PttEngineStub.talk("1003", pcm));
        Start.settle(2);
        Thread.sleep(500);
        // All 1600 bytes must have been played.
        assertEquals(pcm.length, played.size());
        // Exactly one stored row may come from the talking member's display name.
        List<ChatMsg> rows = DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.SendUserName.eq("王五"));
        assertEquals(1, rows.size());
        byte[] stored = Files.readAllBytes(new File(rows.get(0).getMsgContent()).toPath());
        assertEquals("RIFF", new String(stored, 0, 4, "US-ASCII"));
        // A WAV file holds a 44-byte header followed by the samples, so the file must be 44 + 1600
        // = 1644 bytes.
        assertEquals(44 + pcm.length, stored.length);
    }

    @Test
    public void ownTalkIsSentAndRecordedToAWavMessage() throws Exception {
        // the microphone gives a steady level of 7s, 20 ms a read
        org.robolectric.shadows.ShadowAudioRecord.setSource(new org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
                // Each read fills the requested range with 7 and takes 20 ms, much like a real
                // device buffer.
                java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
                android.os.SystemClock.sleep(20);
                return sizeInBytes;
            }
        });
        loggedIn();
        // Rows from earlier in this run are counted first, so the assertion below checks that
        // exactly one row was added.
        int before = DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.SendUserName.eq("李四")).size();
        // The talk key is held for 300 ms between the down and up broadcasts.
        broadcast("unipro.hotkey.ptt.down");
        Thread.sleep(300);
        broadcast("unipro.hotkey.ptt.up");
        Thread.sleep(500);
        byte[] sent = PttEngineStub.lastTalk();
        // The first and last sent bytes are both 7, which shows the sent audio came from the
        // microphone source.
        assertTrue(sent.length > 0 && sent[0] == 7 && sent[sent.length - 1] == 7);
        List<ChatMsg> rows = DaoUtilsStore.getInstance().queryChatMsgs(ChatMsgDao.Properties.SendUserName.eq("李四"));
        assertEquals(before + 1, rows.size());
        // The new row is expected at index before, right after the rows counted earlier.
        byte[] stored = Files.readAllBytes(new File(rows.get(before).getMsgContent()).toPath());
        assertEquals("RIFF", new String(stored, 0, 4, "US-ASCII"));
        // Byte 44 is the first sample after the WAV header.
        assertTrue(stored.length > 44 && stored[44] == 7);
    }
}
