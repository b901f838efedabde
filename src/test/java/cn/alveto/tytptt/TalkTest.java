package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import ptt.PttEngineStub;

/**
 * Push to talk by touch (job 20): from the app's start and a login, holding the PTT tab's talk button opens
 * the talk (0B0000) and releasing it closes it (0C0000). Under Robolectric the microphone gives no PCM, so
 * the commands are what is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class TalkTest {

    @Test
    public void holdingTheTalkButtonTalksReleasingItStops() throws Exception {
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        Start.grantAll();
        android.content.Context app = RuntimeEnvironment.getApplication();
        Activity screen = Start.follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        screen = Start.login(screen, "1002", "222222");
        assertEquals(MainActivity.class, screen.getClass());

        View button = ((MainActivity) screen).pttFragment.pttStartRecordIv;
        touch(button, MotionEvent.ACTION_DOWN);
        Start.settle(1);
        assertTrue("no talk started; sent " + PttEngineStub.commands(), PttEngineStub.isTalking());
        touch(button, MotionEvent.ACTION_UP);
        Start.settle(1);

        List<String> sent = PttEngineStub.commands();
        int start = sent.indexOf("0B0000");
        assertTrue(sent.toString(), start >= 0);
        assertTrue(sent.subList(start, sent.size()).contains("0C0000"));
        assertFalse(PttEngineStub.isTalking());
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
