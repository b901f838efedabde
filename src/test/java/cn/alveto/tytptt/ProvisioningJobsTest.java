/*
 * Drives the write-code screen and the account-written broadcast under Robolectric, and checks
 * three things: the commands the app sends to the engine, the Data.properties file it writes, and
 * the screen that follows. Each test starts from a reset engine, cleared app state and no data
 * file, then launches the login screen through Start. Start.settle lets posted work run before
 * each assertion. The first test opens WriteCodeActivity from the login button and feeds it
 * written code. The other two send the account-written broadcast, with nobody or somebody logged
 * in, and follow the restart to LoginActivity.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import cn.alveto.tytptt.ui.LoginActivity;
import cn.alveto.tytptt.ui.code.WriteCodeActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.record.FileUtils;

/** Write code / provisioning and the restart to log in again after an account is written. */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningJobsTest {

    @Before
    public void fresh() {
        ptt.PttEngineStub.reset();
        AppConstants.resetState();
        AppConstants.isExit = false; // a restart ends the process on a device, not here
        // Deleting the file means dataFile() sees only what the current test wrote; until a write
        // recreates it, reading it throws.
        new File(FileUtils.rootPath, "Data.properties").delete();
    }

    private Activity launch() throws Exception {
        return Start.launch("w360dp-h640dp-xhdpi");
    }

    private static String dataFile() throws Exception {
        // Reads the whole file as UTF-8 so assertions can search for complete "Key=value\n" lines.
        return new String(Files.readAllBytes(new File(FileUtils.rootPath, "Data.properties").toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void writeCodeStoresWhatTheToolWritesAndLeavesProgramming() throws Exception {
        Activity login = launch();
        login.findViewById(R.id.login_write_btn).performClick();
        // Start.next yields the intent the login screen fired; the test builds the next activity
        // from it itself.
        Intent next = Start.next(login);
        assertEquals(WriteCodeActivity.class.getName(), next.getComponent().getClassName());
        WriteCodeActivity code = Robolectric.buildActivity(WriteCodeActivity.class, next).setup().get();
        Start.settle(1);

        String number = ((TextView) code.findViewById(R.id.rev_one_code_substr01_txt_tv)).getText().toString();
        assertTrue(number.matches("\\d{7}"));
        // The number shown must be seven digits, and the engine must have received it as "450000",
        // the hex of its characters and CRLF.
        assertTrue(ptt.PttEngineStub.commands().contains("450000" + SwapHex.stringToHex(number) + "\r\n"));
        // the engine took the device number: programming has begun, the screen stays
        assertFalse(code.isFinishing());
        assertEquals(code.getString(R.string.text_start_write), LoginJobsTest.toast());

        // Both strings are semicolon-separated key=value entries; the assertions below show id
        // stored as UserName, pwd as PassWord and age as AgentPWD.
        ptt.PttEngineStub.writeCode("ip=127.0.0.1;gps=1;inv=0;id=1001;", "age=654321;pwd=111111;");
        Start.settle(1);
        String data = dataFile();
        assertTrue(data, data.contains("UserName=1001\n") && data.contains("PassWord=111111\n") && data.contains("AgentPWD=654321\n"));
        // an entry without a value is passed over: the entries after it are still stored
        ptt.PttEngineStub.writeCode("ip=127.0.0.1;gps=;inv=0;id=1003;", "age=654321;pwd=111111;");
        Start.settle(1);
        assertTrue(dataFile(), dataFile().contains("UserName=1003\n"));

        // Programming ends only on leaving the screen: back sends "52000000" with CRLF, shows the
        // code_ok toast and finishes the activity.
        code.onBackPressed();
        Start.settle(1);
        assertTrue(ptt.PttEngineStub.commands().contains("52000000\r\n"));
        assertEquals(code.getString(R.string.code_ok), LoginJobsTest.toast());
        assertTrue(code.isFinishing());
    }

    @Test
    public void accountWrittenOnTheLoginScreenRestartsIt() throws Exception {
        // nobody logged in: the engine still answers the logout with its offline state
        Activity login = launch();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.alveto.tytptt.account_local_writing_success"));
        Start.settle(2);
        // The logout command ends with a bare newline, not CRLF, and is sent even though no user
        // is logged in.
        assertTrue(ptt.PttEngineStub.commands().contains("04000000\n"));
        assertEquals(LoginActivity.class, Start.follow(Start.next(login)).getClass());
    }

    @Test
    public void accountWrittenBroadcastRestartsToTheLoginScreen() throws Exception {
        Activity main = Start.login(launch(), "1002", "222222");
        assertEquals(MainActivity.class, main.getClass());

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("cn.alveto.tytptt.account_local_writing_success"));
        Start.settle(2);
        List<String> commands = ptt.PttEngineStub.commands();
        // indexOf finds the first "470000" frame carrying the hex of "age=;", so at + 1 and at + 2
        // check that the status and logout commands follow it directly, in that order.
        int at = commands.indexOf("470000" + SwapHex.stringToHex("age=;") + "\r\n");
        assertTrue(commands.toString(), at >= 0);
        assertEquals("00000000\r\n", commands.get(at + 1));
        assertEquals("04000000\n", commands.get(at + 2));
        // the engine logged out: the app forgets the login and starts again
        assertFalse(MySP.isUserLogin(main));
        // The restart goes through SplashNullActivity; Start.follow keeps launching from there
        // until the login screen is reached.
        Intent restart = Start.next(main);
        assertEquals(SplashNullActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(LoginActivity.class, Start.follow(restart).getClass());
    }
}
