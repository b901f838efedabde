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
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import ptt.PttEngineStub;

/** Shared behaviour of the logged-in screens on the phone UI (jobs 53, 54, 56, 57, 58, 59) and its video call (job 24). */
@RunWith(RobolectricTestRunner.class)
public class SharedJobsTest {

    @Before
    public void fresh() {
        PttEngineStub.reset();
        AppConstants.resetState();
        // set while a previous test's screen ran the location client
        AppConstants.dataSyncedFlag = false;
    }

    private MainActivity loggedIn() throws Exception {
        return (MainActivity) Start.loggedIn("w360dp-h640dp-xhdpi");
    }

    private static void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        Start.settle(1);
    }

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
        Start.settle(1);
        assertEquals(main.getString(R.string.ptt_offline), ((TextView) main.findViewById(R.id.userTalkTv)).getText().toString());
        Start.settle(25);
        assertEquals(4, AppConstants.unreadCount);
    }

    @Test
    public void phoneScreenStartsTheLocationClientAfterLogin() throws Exception {
        // the AMap client's fixes need cell or WiFi data, which the host lacks (error 13): only its start is seen here
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity main = loggedIn();
        Thread.sleep(500);
        Start.settle(1);
        assertTrue(main.locationClient != null && main.locationClient.isStarted());
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    /** The call button of the member row showing that name. */
    private static View row(RecyclerView list, String name) {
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
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1200);
        row(list, "Zhao Liu").performClick();
        assertEquals(main.getString(R.string.not_allow_temp_call), toast());

        // the device's data file now allows calls (TempCall, sent as inv=); the screen reads it when the user returns
        java.nio.file.Path data = java.nio.file.Paths.get(cn.alveto.tytptt.util.record.FileUtils.rootPath, "Data.properties");
        java.nio.file.Files.write(data, new String(java.nio.file.Files.readAllBytes(data), "UTF-8").replace("TempCall=false", "TempCall=true").getBytes("UTF-8"));
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        Thread.sleep(500);
        row(list, "李四").performClick();
        assertEquals(main.getString(R.string.cannot_oneClickCall), toast());
        assertEquals(-1, indexOf("55"));
        row(list, "Zhao Liu").performClick();
        Start.settle(1);
        assertTrue(PttEngineStub.commands().contains("55000001000003ec"));
        assertEquals(cn.alveto.tytptt.ui.call.CallActivity.class.getName(), Start.next(main).getComponent().getClassName());
    }

    @Test
    public void videoCallOfferReachesThePeerAndItsAnswerConnects() throws Exception {
        // MainActivity.applyServerConfig gives a server outside its list the video port 18443
        servers.StubServers s = servers.StubServers.start(18443, 0, 0, java.nio.file.Files.createTempDirectory("up").toFile());
        org.robolectric.android.controller.ServiceController<?> signalling = null, call = null;
        try {
            android.hardware.camera2.CameraManager cameras = (android.hardware.camera2.CameraManager)
                    RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CAMERA_SERVICE);
            shadowOf(cameras).addCamera("0", org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics());
            MainActivity main = loggedIn();
            // the server grants video (a2); the group is entered again and the signalling service runs
            MyApp.getInstance2().getPttNative().OEM_AT_cb("+POC:a2\r\n");
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("09000000000001");
            Start.settle(3);
            signalling = Robolectric.buildService(cn.alveto.tytptt.service.PttForegroundService.class).create();
            for (int i = 0; i < 100 && !s.signalling.registered().contains("1002"); i++) {
                Thread.sleep(100);
            }
            servers.SignallingPeer peer = servers.SignallingPeer.register(18443, "1004");
            // the member chosen for video calls, who has video
            cn.alveto.tytptt.util.data.MySP.setVideoChatMember(main, new cn.alveto.tytptt.model.GroupMemberInfoDto("000003ec", "Zhao Liu", "02", 3, true));
            main.findViewById(R.id.main_video).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            while (started != null && !started.getComponent().getClassName().endsWith("FloatingVoipService")) {
                started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            }
            assertEquals(cn.alveto.tytptt.ui.video.FloatingVoipService.class.getName(), started.getComponent().getClassName());
            call = Robolectric.buildService(cn.alveto.tytptt.ui.video.FloatingVoipService.class, started).create().startCommand(0, 1);
            android.app.Service service = (android.app.Service) call.get();
            com.google.gson.JsonObject offer = peer.next("offer", 10000);
            assertTrue(String.valueOf(offer), offer != null && "1002".equals(offer.getAsJsonObject("data").get("from").getAsString()));
            java.util.Map<String, Object> answer = new java.util.HashMap<>();
            answer.put("from", "1004");
            answer.put("to", "1002");
            answer.put("room_id", offer.getAsJsonObject("data").get("room_id").getAsString());
            answer.put("description", offer.getAsJsonObject("data").get("description").getAsString());
            peer.send("answer", answer);
            java.util.Map<String, Object> candidate = new java.util.HashMap<>(answer);
            candidate.remove("description");
            java.util.Map<String, Object> ice = new java.util.HashMap<>();
            ice.put("sdpMid", "0");
            ice.put("sdpMLineIndex", 0);
            ice.put("candidate", "candidate:1 1 udp 2122260223 192.0.2.10 50001 typ host generation 0");
            candidate.put("candidate", ice);
            peer.send("candidate", candidate);
            // the call window: the duration replaces the state text once connected
            android.view.WindowManager wm = (android.view.WindowManager) service.getSystemService(android.content.Context.WINDOW_SERVICE);
            View duration = null;
            for (View window : ((org.robolectric.shadows.ShadowWindowManagerImpl) org.robolectric.shadow.api.Shadow.extract(wm)).getViews()) {
                duration = duration != null ? duration : window.findViewById(R.id.durationTextView);
            }
            for (int i = 0; i < 50 && duration.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(100);
                shadowOf(android.os.Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, duration.getVisibility());
        } finally {
            // the call and the signalling service end, as when the user hangs up and leaves
            if (call != null) {
                call.destroy();
            }
            if (signalling != null) {
                signalling.destroy();
            }
            s.stop();
        }
    }
}
