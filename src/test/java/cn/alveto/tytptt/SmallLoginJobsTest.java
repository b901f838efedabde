/*
 * Robolectric tests of the small device's login screen, driven through the on-screen
 * KeybordActivity as a user would drive it. Tapping a field starts the keyboard for a result under
 * a request code; the helpers take that started intent, build the keyboard from it, type each
 * character by walking focus with D-pad keys, and hand the keyboard's result back to the screen.
 * One test covers login with the dealer password (request 1006) before the user password (1003),
 * one the server-IP dialog, and one the write-code screen reacting to codes the engine stub
 * delivers. Each test starts with no Data.properties on disk.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cn.alveto.tytptt.ui.minidevice.KeybordActivity;
import cn.alveto.tytptt.ui.minidevice.SmallLoginActivity;
import cn.alveto.tytptt.ui.minidevice.code.SmallWriteCodeActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.record.FileUtils;

/** Small device: login with the on-screen keyboard through the dealer password 1006, server IP typed on it, write code. */
@RunWith(RobolectricTestRunner.class)
public class SmallLoginJobsTest {

    @Before
    public void fresh() {
        ptt.PttEngineStub.reset();
        cn.alveto.tytptt.util.AppConstants.resetState();
        // Removing the device file means no earlier test's settings change this login, and the
        // write-code test reads only what this run writes.
        new File(FileUtils.rootPath, "Data.properties").delete();
    }

    private Activity launch() throws Exception {
        Activity login = Start.launch("w160dp-h128dp-mdpi");
        // Later lookups use small-screen view ids, so a different first screen fails here, early
        // and clearly.
        assertEquals(SmallLoginActivity.class, login.getClass());
        return login;
    }

    /** Opens the keyboard the screen started for a result, types the text and presses Enter; hands the result back. */
    private static void keyboard(Activity screen, int requestCode, String text) {
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        while (started.requestCode == -1) { // the splash screens' starts, left from the launch
            started = shadowOf(screen).getNextStartedActivityForResult();
        }
        assertEquals(requestCode, started.requestCode);
        // The keyboard is built from the very intent the screen sent, so it gets the same extras,
        // including any starting text.
        KeybordActivity keyboard = Robolectric.buildActivity(KeybordActivity.class, started.intent).setup().get();
        // The appended newline maps to the Enter key, which closes the keyboard with its result.
        type(keyboard, text + "\n");
        // This delivers the result to the screen's onActivityResult under the request code of the
        // recorded start.
        shadowOf(screen).receiveResult(started.intent, shadowOf(keyboard).getResultCode(), shadowOf(keyboard).getResultIntent());
        Start.settle(1);
    }

    /** As a user of the keyboard: up/down walk the focus over the keys, the centre key presses one, key 266 switches letters, numbers, symbols. */
    private static void type(KeybordActivity keyboard, String text) {
        for (char ch : text.toCharArray()) {
            String label = ch == '\n' ? "Enter" : String.valueOf(ch);
            // Key 266 is pressed at most three times to reach the layout holding the label; if it
            // is still absent, the assertion below fails with the label as message.
            for (int turn = 0; turn < 3 && index(keyboard, label) < 0; turn++) {
                key(keyboard, 266);
            }
            int target = index(keyboard, label);
            assertTrue(label, target >= 0);
            // Focus moves one key per DPAD_DOWN: from focus 2 to target 5 takes three presses.
            while (keyboard.focusIndex != target) {
                key(keyboard, KeyEvent.KEYCODE_DPAD_DOWN);
            }
            key(keyboard, KeyEvent.KEYCODE_DPAD_CENTER);
        }
    }

    /** The next start of that screen, past the splash screens' starts left from the launch. */
    private static Intent started(Activity screen, Class<?> cls) {
        // Intents of other classes, such as the splash screens', are skipped until the wanted
        // screen's start is found.
        Intent intent = Start.next(screen);
        while (!intent.getComponent().getClassName().equals(cls.getName())) {
            intent = Start.next(screen);
        }
        return intent;
    }

    private static int index(KeybordActivity keyboard, String label) {
        for (int i = 0; i < keyboard.keyViews.size(); i++) {
            // Labels match exactly, so -1 means the current layout lacks the key, which makes type
            // switch layouts.
            if (keyboard.keyViews.get(i).getText().toString().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    private static void key(Activity activity, int code) {
        // onKeyDown is called directly, without dispatch through the window and with no matching
        // key-up.
        activity.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    @Test
    public void keyboardLoginPassesTheDealerPasswordFirst() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.user_name_et).performClick();
        keyboard(login, 1002, "1002");
        assertEquals("1002", ((TextView) login.findViewById(R.id.user_name_et)).getText().toString());

        // the password field asks for the dealer password (1006): a wrong one is refused and asked for again
        login.findViewById(R.id.user_pwd_et).performClick();
        // A wrong dealer password is rejected with the site password error toast.
        keyboard(login, 1006, "654321");
        assertEquals(login.getString(R.string.site_password_error), LoginJobsTest.toast());

        login.findViewById(R.id.user_pwd_et).performClick();
        // After the correct dealer password the screen starts the keyboard again, now under 1003
        // for the user password.
        keyboard(login, 1006, "123456");
        // a password the server refuses, one digit short: the waiting dialog closes
        keyboard(login, 1003, "22222");
        login.findViewById(R.id.logion_user_btn).performClick();
        Start.settle(5);
        // The waiting dialog must be closed once the server's refusal has been handled within five
        // settle rounds.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        login.findViewById(R.id.user_pwd_et).performClick();
        // The field already holds "22222", so typing "2" gives "222222".
        keyboard(login, 1003, "2"); // the keyboard goes on from the field's text
        assertEquals("222222", ((TextView) login.findViewById(R.id.user_pwd_et)).getText().toString());

        login.findViewById(R.id.logion_user_btn).performClick();
        Start.settle(5);
        assertEquals(SmallPttActivity.class.getName(), Start.next(login).getComponent().getClassName());
        assertEquals("1002", ptt.PttEngineStub.loggedInId());
    }

    @Test
    public void serverIpTypedOnTheKeyboardReachesTheIpDialog() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.logion_set_IP_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.et_IP).performClick();
        KeybordActivity keyboard = Robolectric.buildActivity(KeybordActivity.class, started(login, KeybordActivity.class)).setup().get();
        type(keyboard, "localhost\n");
        Start.settle(1);
        // No result is handed back by hand here; the dialog's field shows the typed text once the
        // looper has settled.
        assertEquals("localhost", ((TextView) dialog.findViewById(R.id.et_IP)).getText().toString());

        dialog.findViewById(R.id.ok).performClick();
        // Pressing OK copies the dialog's address into the login screen's IP field.
        assertEquals("localhost", ((TextView) login.findViewById(R.id.user_ip_et)).getText().toString());
    }

    @Test
    public void smallWriteCodeKeepsTheScreenUntilProgrammingIsLeft() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.logion_write_btn).performClick();
        Activity code = Robolectric.buildActivity(SmallWriteCodeActivity.class, started(login, SmallWriteCodeActivity.class)).setup().get();
        Start.settle(1);
        String number = ((TextView) code.findViewById(R.id.small_code_txt_01_tv)).getText().toString();
        // Opening the screen sends "450000", the hex of the number shown in its first field, and
        // CRLF.
        assertTrue(ptt.PttEngineStub.commands().contains("450000" + cn.alveto.tytptt.util.SwapHex.stringToHex(number) + "\r\n"));
        assertEquals(code.getString(R.string.script_0), ((TextView) code.findViewById(R.id.small_code_txt_0_tv)).getText().toString());

        // The stub delivers code fields; the checks below expect id to become UserName, pwd
        // PassWord and inv=1 TempCall=true.
        ptt.PttEngineStub.writeCode("ip=127.0.0.1;gps=0;inv=1;id=1004;", "age=654321;pwd=444444;");
        Start.settle(1);
        assertEquals("127.0.0.1", ((TextView) code.findViewById(R.id.small_code_txt_4_tv)).getText().toString());
        String data = new String(java.nio.file.Files.readAllBytes(new File(FileUtils.rootPath, "Data.properties").toPath()), "UTF-8");
        assertTrue(data, data.contains("UserName=1004\n") && data.contains("PassWord=444444\n") && data.contains("TempCall=true\n"));

        // Leaving with back must send "52000000" with CRLF and show the done toast.
        key(code, KeyEvent.KEYCODE_BACK);
        Start.settle(1);
        assertTrue(ptt.PttEngineStub.commands().contains("52000000\r\n"));
        assertEquals(code.getString(R.string.script_toast_done), LoginJobsTest.toast());
    }
}
