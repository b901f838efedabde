package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.alveto.tytptt.ui.video.FloatingVoipService;
import cn.alveto.tytptt.ui.video.UploadFloatingService;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import ptt.PttEngineStub;

/** Shared behaviour of the logged-in screens on the phone UI, its video call and live upload. */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    @Before
    public void fresh() {
        // Static engine and constant state is cleared, since all tests share one process.
        PttEngineStub.reset();
        AppConstants.resetState();
        // set while a previous test's screen ran the location client
        AppConstants.dataSyncedFlag = false;
    }

    /** The service MainActivity binds, created in a video test; ended with the test. */
    private static ServiceController<?> keepAlive;

    @org.junit.After
    public void end() {
        // The service created by signalling() is destroyed so its keep-alive does not run into the
        // next test. Nulling it stops a later test from destroying it again.
        if (keepAlive != null) {
            keepAlive.destroy();
            keepAlive = null;
        }
        // as MainActivity.onDestroy does: the next test's login starts the signalling client afresh, with its own id
        cn.alveto.tytptt.util.VideoLibUtil.stopVoip();
    }

    private MainActivity loggedIn() throws Exception {
        // This resource qualifier selects the phone layout.
        return (MainActivity) Start.loggedIn("w360dp-h640dp-xhdpi");
    }

    private static void broadcast(String action) {
        // Receivers run on the main looper, so it is settled after sending.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        Start.settle(1);
    }

    /**
     * Returns the index of the first command starting with prefix, or -1 when none does.
     */
    private static int indexOf(String prefix) {
        List<String> sent = PttEngineStub.commands();
        for (int i = 0; i < sent.size(); i++) {
            if (sent.get(i).startsWith(prefix)) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void hardwarePttKeyStartsAndEndsTheTalk() throws Exception {
        loggedIn();
        broadcast("unipro.hotkey.ptt.down");
        assertTrue(indexOf("0B0000") >= 0);
        broadcast("unipro.hotkey.ptt.up");
        assertFalse(PttEngineStub.isTalking());
        assertTrue(indexOf("0C0000") > indexOf("0B0000"));
    }

    @Test
    public void sosKeyRaisesAndCancelsTheAlarm() throws Exception {
        loggedIn();
        broadcast("unipro.hotkey.sos.long");
        assertTrue(PttEngineStub.commands().contains("530000" + SwapHex.stringToHex("00.000000,00.000000,") + "00"));
        broadcast("unipro.hotkey.sos.down");
        assertTrue(indexOf("540000") > indexOf("530000"));
    }

    @Test
    public void talkEndsWhenTheCountdownRunsOut() throws Exception {
        loggedIn();
        // a talk lasts AppConstants.pageSize seconds at most
        AppConstants.pageSize = 3;
        broadcast("unipro.hotkey.ptt.down");
        // Real time is waited, not just the looper settled.
        Thread.sleep(1800);
        assertTrue(PttEngineStub.isTalking());
        for (int i = 0; i < 40 && PttEngineStub.isTalking(); i++) {
            Thread.sleep(100);
        }
        assertFalse(PttEngineStub.isTalking());
        assertTrue(indexOf("0C0000") > indexOf("0B0000"));
    }

    @Test
    public void offlineStatusEndsShownStateAndLightsOfflineAfterTheTimer() throws Exception {
        MainActivity main = loggedIn();
        MyApp.getInstance2().getPttNative().OEM_AT_cb("+POC:8200\r\n");
        // settle(1) shows the offline text first; the 25-second settle then lets the timer run
        // out.
        Start.settle(1);
        assertEquals(main.getString(R.string.ptt_offline), ((TextView) main.findViewById(R.id.userTalkTv)).getText().toString());
        Start.settle(25);
        assertEquals(4, AppConstants.unreadCount);
    }

    @Test
    public void phoneScreenStartsTheLocationClientAfterLogin() throws Exception {
        // the AMap client's fixes need cell or WiFi data, which the host lacks (error 13): only its start is seen here
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        // GPS is enabled before login, since that is when the screen starts the client.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = loggedIn();
        // Real time passes before the looper is settled, so the client's start is seen.
        Thread.sleep(500);
        Start.settle(1);
        assertTrue(main.locationClient != null && main.locationClient.isStarted());
    }

    private static String toast() {
        // The latest toast's view must be a TextView; with no toast this throws.
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The call button of the member row showing that name. */
    private static View row(RecyclerView list, String name) {
        // Only rows the list has laid out are searched, so the list must be measured and laid out
        // first.
        for (int r = 0; r < list.getChildCount(); r++) {
            View row = list.getChildAt(r);
            if (name.equals(((TextView) row.findViewById(R.id.tv_group_name)).getText().toString())) {
                return row.findViewById(R.id.tvMemberAction);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void singleCallIsGatedByPermissionAndGoesToAnotherOnlineMember() throws Exception {
        MainActivity main = loggedIn();
        // the group holding an online member (1004), entered as the group screens do
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("09000000000003");
        Start.settle(3);
        // the member tab lists the online members (李四 himself, Zhao Liu)
        main.findViewById(R.id.lin_mem).dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0));
        Start.settle(2);
        RecyclerView list = main.memberFragment.recyclerView;
        // Without a fixed size and layout, the RecyclerView creates no child rows and row() finds
        // nothing.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        row(list, "Zhao Liu").performClick();
        assertEquals(main.getString(R.string.not_allow_temp_call), toast());

        // the device's data file now allows calls (TempCall, sent as inv=); the screen reads it when the user returns
        java.nio.file.Path data = java.nio.file.Paths.get(cn.alveto.tytptt.util.record.FileUtils.rootPath, "Data.properties");
        // The file is read and written as UTF-8 with only the flag text replaced. If
        // "TempCall=false" is absent, the file is unchanged and the calls below stay refused.
        java.nio.file.Files.write(data, new String(java.nio.file.Files.readAllBytes(data), "UTF-8").replace("TempCall=false", "TempCall=true").getBytes("UTF-8"));
        // Pause then resume, so the screen's resume path rereads the data file.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Thread.sleep(500);
        row(list, "李四").performClick();
        assertEquals(main.getString(R.string.cannot_oneClickCall), toast());
        // Refusing a call to oneself sends nothing: no command starting with 55 exists yet.
        assertEquals(-1, indexOf("55"));
        row(list, "Zhao Liu").performClick();
        Start.settle(1);
        assertTrue(PttEngineStub.commands().contains("55000001000003ec"));
        assertEquals(cn.alveto.tytptt.ui.call.CallActivity.class.getName(), Start.next(main).getComponent().getClassName());
    }

    /** The device's camera and AAC encoder. */
    private static void camera() {
        android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
        // There is one camera, id "0", with orientation 90 and a 15–30 fps range. An AAC encoder
        // at 8000 Hz mono is registered too, so a codec lookup finds one.
        android.hardware.camera2.CameraCharacteristics camera = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.CONTROL_AE_AVAILABLE_TARGET_FPS_RANGES, new android.util.Range[]{new android.util.Range<>(15, 30)});
        shadowOf(cameras).addCamera("0", camera);
        android.media.MediaFormat aac = android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 8000, 1);
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder()
                .setName("c2.android.aac.encoder").setIsEncoder(true).setCapabilities(
                        org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build()).build());
    }

    /** Creates the service MainActivity binds, as the system does; its keep-alive registers with the signalling server. */
    private static void signalling() throws InterruptedException {
        keepAlive = Robolectric.buildService(cn.alveto.tytptt.service.PttForegroundService.class).create();
        // Polls for up to 10 s (100 × 100 ms). It returns then even if not online, and the peer
        // steps after it depend on being online.
        for (int i = 0; i < 100 && !com.pritedor.libwebrtc.VoipEvent.getInstance().hasOnline(); i++) {
            Thread.sleep(100);
        }
    }

    /** Chooses the video-call member in the video settings (row 1 李四, 2 王五) and returns to the talk screen. */
    private static void chooseVideoMember(MainActivity main, int row) {
        PhoneTabJobsTest.touch(main.findViewById(R.id.lin_setting));
        PhoneTabJobsTest.click(main.settingFragment.setting_video_rl);
        org.robolectric.android.controller.ActivityController<?> video = Robolectric.buildActivity(
                cn.alveto.tytptt.ui.setting.VideoSettingActivity.class, Start.next(main)).setup();
        ((cn.alveto.tytptt.ui.setting.VideoSettingActivity) video.get()).tv_video_chat_set.performClick();
        // The row is the popup position: 1 for 李四, 2 for 王五.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(row);
        // The settings screen is destroyed and main resumed, so main reads the new choice.
        video.pause().stop().destroy();
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        PhoneTabJobsTest.touch(main.findViewById(R.id.lin_home));
    }

    /** The service the app started last of that class, created and started as the system does. */
    private static ServiceController<?> started(Class<? extends android.app.Service> type) {
        Intent intent;
        // Intents of other service classes are taken off the queue and dropped until one of this
        // class turns up. The result is null when none is left.
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (intent != null && !intent.getComponent().getClassName().equals(type.getName()));
        // startCommand(0, 1) uses flags 0 and start id 1.
        return intent == null ? null : Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The service has stopped itself and closed its window; the system then destroys it. */
    private static void ended(ServiceController<?> service) {
        assertTrue(shadowOf(service.get()).isStoppedBySelf() && window(R.id.endView) == null);
        // The test destroys the service here, since the service only stopped itself.
        service.destroy();
    }

    /** The view of that id in the app's overlay windows. */
    private static View window(int id) {
        android.view.WindowManager wm = (android.view.WindowManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.WINDOW_SERVICE);
        // Each overlay root the shadow window manager holds is searched; the first view with the
        // id is returned.
        for (View w : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
            if (w.findViewById(id) != null) {
                return w.findViewById(id);
            }
        }
        return null;
    }

    /** The callee's reply to the call's offer: type answer (with a candidate) or reject. */
    private static void reply(servers.SignallingPeer peer, String type) throws Exception {
        // Waits up to 10 s for the offer, which must come from the logged-in account 1004.
        com.google.gson.JsonObject offer = peer.next("offer", 10000).getAsJsonObject("data");
        assertEquals("1004", offer.get("from").getAsString());
        java.util.Map<String, Object> data = new java.util.HashMap<>();
        data.put("from", "1004");
        data.put("to", "1002");
        data.put("room_id", offer.get("room_id").getAsString());
        data.put("description", offer.get("description").getAsString());
        peer.send(type, data);
        // Only an answer is followed by a candidate. A reject sends just the reply.
        if (type.equals("answer")) {
            data.remove("description");
            data.put("candidate", java.util.Map.of("sdpMid", "0", "sdpMLineIndex", 0, "candidate", "candidate:1 1 udp 2122260223 192.0.2.10 50001 typ host"));
            peer.send("candidate", data);
        }
        // The reply arrives on network threads, so for 3 s the main looper is idled every 100 ms
        // to handle it.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void videoCallFromTheTalkScreenIsAnsweredHungUpOrRejected() throws Exception {
        // MainActivity.applyServerConfig gives a server outside its list the video port 18443
        servers.StubServers s = servers.StubServers.start(18443, 0, 0, java.nio.file.Files.createTempDirectory("up").toFile());
        try {
            camera();
            // 1004 (video granted at his login) enters Team Two, then switches to 三组 (李四 with video, 王五 without)
            MainActivity main = (MainActivity) Start.login(Start.launch("w360dp-h640dp-xhdpi"), "1004", "444444");
            PhoneTabJobsTest.touch(main.findViewById(R.id.lin_group));
            main.groupFragment.refreshLayout.autoRefresh();
            Start.settle(2);
            PhoneTabJobsTest.click(PhoneTabJobsTest.row(main.groupFragment.mRecycleview, 1));
            Start.settle(2);
            // the contacts screen the tap opens is left with back
            Start.next(main);
            signalling();
            servers.SignallingPeer peer = servers.SignallingPeer.register(18443, "1002");
            // 王五 has no video: the talk screen refuses the call
            chooseVideoMember(main, 2);
            PhoneTabJobsTest.click(main.pttFragment.main_video);
            assertEquals(main.getString(R.string.toast_file_no), toast());
            // A refused call starts no call service.
            assertEquals(null, started(FloatingVoipService.class));

            chooseVideoMember(main, 1);
            assertEquals(View.VISIBLE, main.pttFragment.main_video.getVisibility());
            PhoneTabJobsTest.click(main.pttFragment.main_video);
            ServiceController<?> call = started(FloatingVoipService.class);
            reply(peer, "answer");
            assertEquals(View.VISIBLE, window(R.id.durationTextView).getVisibility());
            window(R.id.endView).performClick();
            // Ending the call must send bye to the peer within 5 s.
            assertTrue(peer.next("bye", 5000) != null);
            ended(call);

            // called again, 李四 rejects
            PhoneTabJobsTest.click(main.pttFragment.main_video);
            call = started(FloatingVoipService.class);
            reply(peer, "reject");
            assertEquals(main.getString(R.string.reject), ShadowToast.getTextOfLatestToast());
            ended(call);
        } finally {
            s.stop();
        }
    }

    @Test
    public void liveUploadFromTheTalkScreenPushesToTheMediaServerUntilEnded() throws Exception {
        servers.StubServers s = servers.StubServers.start(18443, 0, 0, java.nio.file.Files.createTempDirectory("up").toFile());
        // the media server at the push address VoipEvent takes from the settings (the video server, RTMP port)
        java.net.ServerSocket rtmp = new java.net.ServerSocket(1935, 1, java.net.InetAddress.getLoopbackAddress());
        try {
            camera();
            Start.login(Start.launch("w360dp-h640dp-xhdpi"), "1004", "444444");
            // the device restarts: a new process, without the grant, replays the saved login and its group entry
            PttEngineStub.reset();
            AppConstants.hasVideo = false;
            MainActivity main = (MainActivity) Start.launch("w360dp-h640dp-xhdpi");
            signalling();
            assertEquals(View.VISIBLE, main.pttFragment.main_camera.getVisibility());
            PhoneTabJobsTest.click(main.pttFragment.main_camera);
            ServiceController<?> upload = started(UploadFloatingService.class);
            // accept waits at most 10 s. If the upload never connects, it throws and the test
            // fails.
            rtmp.setSoTimeout(10000);
            java.net.Socket push = rtmp.accept();
            Start.settle(1);
            // the camera under Robolectric gives no image or frame: no snapshot or MP4 segment is made to upload
            window(R.id.endView).performClick();
            Start.settle(1);
            push.setSoTimeout(5000);
            // A read of -1 shows the app closed the push connection when the upload ended.
            assertEquals(-1, push.getInputStream().read());
            ended(upload);
        } finally {
            // Both listeners are closed even on failure, so ports 1935 and 18443 are free for
            // later tests.
            rtmp.close();
            s.stop();
        }
    }
}
