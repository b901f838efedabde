/*
 * Checks jobs on the phone login screen: ICCID login from a provisioned data file, the dealer
 * password guarding the password field, the server address dialog, the map engine choice, and the
 * settings screen with boot start. Before each test PttEngineStub and AppConstants are reset and
 * the device's Data.properties is deleted. The helpers write a SIM-login data file, find a login
 * command by its hex-encoded fields, read the latest toast, answer a dialog and deliver the boot
 * broadcast to the receivers the manifest declares.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;

import cn.alveto.tytptt.ui.setting.SettingActivity;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

/** Phone login screen jobs: SIM (ICCID) login, dealer password, server IP, map engine, settings. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void fresh() {
        ptt.PttEngineStub.reset();
        cn.alveto.tytptt.util.AppConstants.resetState();
        // the device's data file outlives a test: each starts from the one in the assets
        new File(FileUtils.rootPath, "Data.properties").delete();
    }

    private Activity launch() throws Exception {
        return Start.launch("w360dp-h640dp-xhdpi");
    }

    /** The device as a write-code tool leaves it for SIM login: the data file names the card's ICCID. */
    private static void provisionForSim(String iccid) throws Exception {
        File dir = new File(FileUtils.rootPath);
        dir.mkdirs();
        // try-with-resources closes the writer, so the file is complete before the app is launched
        // and reads it.
        try (FileWriter out = new FileWriter(new File(dir, "Data.properties"))) {
            out.write("AgentPWD=\nUserName=\nPassWord=\nIP=127.0.0.1\nLocation=false\nTempCall=false\nAPNAlias=\n"
                    + "APNAccount=\nAPNPwd=\nReadIccid=\nWriteIccid=" + iccid + "\nIsIccidLogin=true\nIccidIp=127.0.0.1\n");
        }
    }

    private static boolean sentLogin(String fields) {
        for (String command : ptt.PttEngineStub.commands()) {
            // A login command starts with 010000 and carries its fields hex-encoded by
            // SwapHex.stringToHex. Any command containing that encoding matches, so a leading part
            // such as "ip=localhost;id=1002;" is enough.
            if (command.startsWith("010000") && command.contains(SwapHex.stringToHex(fields))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when no toast was shown. For a toast whose view is a TextView it returns that
     * view's text; otherwise it returns the text Robolectric recorded.
     */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : toast.getView() instanceof TextView
                ? ((TextView) toast.getView()).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Types into the dialog's field and presses OK. */
    private static void enter(AlertDialog dialog, String text) {
        java.util.List<EditText> fields = new java.util.ArrayList<>();
        // Start.collect gathers the dialog's EditTexts, and the first one is typed into, so the
        // dialog must hold at least one.
        Start.collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Start.settle(1);
    }

    /** The system's boot broadcast, delivered to the receivers the manifest declares for it. */
    private static void boot(android.app.Application app) throws Exception {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        java.util.List<android.content.pm.ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(boot, 0);
        // Fails when the manifest declares no boot receiver; without this check the loop would
        // pass without doing anything.
        assertFalse(receivers.isEmpty());
        for (android.content.pm.ResolveInfo receiver : receivers) {
            ((android.content.BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, boot);
        }
    }

    @Test
    public void simCardLogsInWithTheLastTwelveIccidDigits() throws Exception {
        // The last twelve of these 20 digits are 000000001001, which is the id the login must
        // carry; the engine then reports the user as 1001.
        String iccid = "89860300000000001001";
        android.telephony.SubscriptionManager sims = RuntimeEnvironment.getApplication().getSystemService(android.telephony.SubscriptionManager.class);
        // Registers one active subscription with that ICCID, so the app finds a card whose number
        // matches the data file.
        shadowOf(sims).setActiveSubscriptionInfos(org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder
                .newBuilder().setId(1).setIccId(iccid).buildSubscriptionInfo());
        provisionForSim(iccid);
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(sentLogin("ip=127.0.0.1;id=000000001001;pwd=111111;"));
        assertEquals("1001", ptt.PttEngineStub.loggedInId());
    }

    @Test
    public void simLoginWithoutACardSendsNothing() throws Exception {
        // No subscription is registered here, so the app finds no card: it must show the id tip
        // and send no login.
        provisionForSim("89860300000000001001");
        Activity main = launch();
        assertEquals(MainActivity.class, main.getClass());
        assertEquals(main.getString(R.string.tip_id_need), toast());
        assertFalse(sentLogin(""));
    }

    @Test
    public void dealerPasswordUnlocksThePasswordField() throws Exception {
        Activity login = launch();
        EditText pwd = login.findViewById(R.id.user_pwd_et);
        // a tap focuses the field (Robolectric's activity reports focus only when told)
        shadowOf(login).setCurrentFocus(pwd);
        pwd.requestFocus();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // A wrong dealer password shows the error toast and leaves the field locked.
        enter(dialog, "654321");
        assertEquals(login.getString(R.string.site_password_error), toast());

        // A later click on the field asks again with a new dialog.
        pwd.performClick();
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotSame(dialog, second);
        // the data file names no dealer password: the code's own default applies
        enter(second, "123456");
        // The right password opens the soft keyboard for the field.
        assertTrue(shadowOf(login.getSystemService(android.view.inputmethod.InputMethodManager.class)).isSoftInputVisible());
        // Once unlocked, a click no longer opens a dialog, so the latest dialog is still the
        // second one.
        pwd.performClick();
        assertEquals(second, ShadowDialog.getLatestDialog());
    }

    @Test
    public void serverIpSetInTheDialogIsUsedForLogin() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.login_setip_btn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_IP)).setText("localhost");
        dialog.findViewById(R.id.ok).performClick();
        Start.settle(1);
        // The chosen address is copied into the login screen's IP field, and the login below must
        // send it.
        assertEquals("localhost", ((TextView) login.findViewById(R.id.user_ip_et)).getText().toString());

        assertEquals(MainActivity.class, Start.login(login, "1002", "222222").getClass());
        assertTrue(sentLogin("ip=localhost;id=1002;"));
    }

    @Test
    public void mapEngineIsChosenByLongPressOrKey133() throws Exception {
        Activity login = launch();
        // A long press on the logo offers the map engines; choosing item 1 stores false.
        login.findViewById(R.id.iv_logo).performLongClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertFalse(MySharedPreferencesUtil.getMapType(login));

        // Key code 133 opens the same choice; choosing item 0 stores true.
        login.onKeyDown(133, new KeyEvent(KeyEvent.ACTION_DOWN, 133));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        assertTrue(MySharedPreferencesUtil.getMapType(login));
    }

    @Test
    public void logoOpensSettingsWhereBootStartIsTurnedOff() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.iv_logo).performClick();
        Intent next = Start.next(login);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        Activity setting = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        String versionName = setting.getPackageManager().getPackageInfo(setting.getPackageName(), 0).versionName;
        // The version line is LibConfig.versionDate() followed by "V" and the package's
        // versionName.
        assertEquals(LibConfig.versionDate() + "V" + versionName, ((TextView) setting.findViewById(R.id.version)).getText().toString());

        android.app.Application app = RuntimeEnvironment.getApplication();
        // The first click turns boot start off, so the boot broadcast then starts no activity.
        setting.findViewById(R.id.setting_boot_rl).performClick();
        Start.settle(1);
        boot(app);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The second click turns it on again, and boot then starts SplashNullActivity.
        setting.findViewById(R.id.setting_boot_rl).performClick();
        Start.settle(1);
        boot(app);
        assertEquals(SplashNullActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
