/*
 * Drives the app's start through Start's helpers on a phone-sized and a small screen
 * configuration, and checks which activity each login attempt ends on and what it shows. Each test
 * launches from the launcher intent, follows every activity started until none is left, then types
 * an id and password and follows whatever screen the login button opens.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.alveto.tytptt.ui.LoginActivity;
import cn.alveto.tytptt.ui.minidevice.SmallLoginActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;

/** The app's start on both UIs, from the launcher through the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @org.junit.Before
    public void freshEngine() {
        // the engine stand-in and the app's state are static: each start begins logged out
        ptt.PttEngineStub.reset();
        cn.alveto.tytptt.util.AppConstants.resetState();
    }

    @Test
    public void phoneLoginReachesMainScreenInTheEnteredGroup() throws Exception {
        // The qualifiers choose the screen size; this phone size is expected to open
        // LoginActivity, while w160dp-h128dp-mdpi below opens SmallLoginActivity.
        Activity login = Start.launch("w360dp-h640dp-xhdpi");
        assertEquals(LoginActivity.class, login.getClass());
        assertEquals("127.0.0.1", ((TextView) login.findViewById(R.id.user_ip_et)).getText().toString());

        // Start.login returns the screen a started activity leads to, or the login screen itself
        // if nothing is started within ten one-second settles.
        Activity main = Start.login(login, "1002", "222222");
        assertEquals(MainActivity.class, main.getClass());
        assertEquals("一组", ((TextView) main.findViewById(R.id.fTitleTv)).getText().toString());
    }

    @Test
    public void wrongPasswordStaysOnLoginAndSaysSo() throws Exception {
        Activity login = Start.launch("w360dp-h640dp-xhdpi");
        // A rejected password starts no activity, so after its ten settles login returns the same
        // login screen, and the error is read from the latest toast.
        Activity after = Start.login(login, "1002", "999999");
        assertEquals(LoginActivity.class, after.getClass());
        assertEquals(login.getString(R.string.account_or_password_error), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smallDeviceLoginReachesPttScreen() throws Exception {
        Activity login = Start.launch("w160dp-h128dp-mdpi");
        assertEquals(SmallLoginActivity.class, login.getClass());
        Activity ptt = Start.login(login, "1002", "222222");
        assertEquals(SmallPttActivity.class, ptt.getClass());
        assertTrue(((TextView) ptt.findViewById(R.id.group_name_tv)).getText().toString().contains("一组"));
    }
}
