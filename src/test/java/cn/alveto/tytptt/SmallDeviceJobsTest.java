/*
 * Robolectric tests of two jobs on the small device's PTT screen: pressing the vb.up hotkey plays
 * the newest saved recording, and a GPS fix reaches the stubbed engine as a command once the
 * device data file turns location on. Each test first writes Data.properties from the app's
 * bundled asset with one setting changed, then logs in on a 160x128dp mdpi screen through Start.
 * The engine stub and AppConstants are reset before every test, so recorded commands and app state
 * start empty.
 */
package cn.alveto.tytptt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.model.FileInfoDto;
import cn.alveto.tytptt.util.record.FileUtils;
import ptt.PttEngineStub;

/** Jobs of the shared screens as the small device runs them. */
@RunWith(RobolectricTestRunner.class)
public class SmallDeviceJobsTest {

    @Before
    public void fresh() {
        // Both are static, so without this reset commands recorded by an earlier test would
        // satisfy or spoil this test's contains checks.
        PttEngineStub.reset();
        AppConstants.resetState();
    }

    /** The device's data file (the app's default with one setting changed), as the programming tool leaves it. */
    private static void deviceFile(String setting) throws Exception {
        Path data = Paths.get(FileUtils.rootPath, "Data.properties");
        Files.createDirectories(data.getParent());
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getAssets().open("Data.properties")) {
            String text = new String(in.readAllBytes(), "UTF-8");
            // Only the key followed by "=false" is replaced: "Location=true" turns
            // "Location=false" into "Location=true", while "Location=false" replaces the text with
            // itself and leaves the default file unchanged.
            Files.write(data, text.replace(setting.split("=")[0] + "=false", setting).getBytes("UTF-8"));
        }
    }

    private Activity loginScreen() throws Exception {
        // Under this qualifier the launch yields the small login screen, as SmallLoginJobsTest
        // asserts.
        return Start.launch("w160dp-h128dp-mdpi");
    }

    @Test
    public void vbKeyPlaysTheNewestRecording() throws Exception {
        deviceFile("Location=false");
        Activity login = loginScreen();
        // recordings kept from an earlier session of the same user, the newest last, as the app saves its list
        java.util.List<FileInfoDto> kept = new java.util.ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // Index 1 is written second, so it is the newest entry, which the test later expects
            // to be played.
            java.io.File wav = new java.io.File(FileUtils.wavPath, "pttrecord_王五_0_李四_" + i + ".wav");
            wav.getParentFile().mkdirs();
            Files.write(wav.toPath(), new byte[44]);
            // The shadow player has no real decoder, so each path needs registered media info
            // (5000 ms long) for it to prepare and play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(wav.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
            kept.add(new FileInfoDto(i, wav.getName(), "00:01", "00:01", wav.getPath(), "", 0, "王五", 200, "李四"));
        }
        MySP.setRecordData(login, kept);
        // The list and user name are saved before login so the PTT screen for user 1002 finds the
        // kept recordings.
        com.telvedor.utillgclib.util.data.MySharedPreferencesUtil.setUserName(login, "1002");
        SmallPttActivity ptt = (SmallPttActivity) Start.login(login, "1002", "222222");
        // the login screen, now behind the PTT screen, is paused as the system does
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(login);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("unipro.hotkey.vb.up"));
        Start.settle(1);
        assertTrue(UserBaseActivity.mediaPlayer != null && UserBaseActivity.mediaPlayer.isPlaying());
        // The playing index must be the last one in the file list, the newest entry.
        assertEquals(FileUtils.fileList.size() - 1, ptt.playingIndex);
        assertTrue(FileUtils.fileList.get(ptt.playingIndex).getPath().endsWith("_1.wav"));
    }

    @Test
    public void gpsFixIsReportedWhenTheDeviceFileTurnsLocationOn() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(true);
        // Both location and the GPS provider are switched on in the shadow, so that the app's GPS
        // request is accepted.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // the device's data file, as the programming tool wrote it, turns location on
        deviceFile("Location=true");
        Start.login(loginScreen(), "1002", "222222");
        // The real sleep gives background work time to register for updates before the main looper
        // is idled.
        Thread.sleep(500);
        Start.settle(1);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        // The shadow hands the fix to the listeners already registered; the expected command wraps
        // the hex of "latitude,longitude" between a fixed prefix and "00".
        shadowOf(lm).simulateLocation(fix);
        Start.settle(1);
        assertTrue(PttEngineStub.commands().toString(),
                PttEngineStub.commands().contains("110000" + SwapHex.stringToHex("22.5431,114.0579") + "00"));
    }
}
