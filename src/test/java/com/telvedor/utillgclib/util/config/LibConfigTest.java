package com.telvedor.utillgclib.util.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.alveto.tytptt.util.data.MySP;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules of LibConfig's settings that the login and log jobs rest on (the map type's server, the stored
 * log switch), and what a logout keeps.
 */
@RunWith(org.robolectric.RobolectricTestRunner.class)
@Config(application = Application.class)
public class LibConfigTest {

    /**
     * Robolectric gives each test a fresh application with empty preferences, which the "nothing
     * is stored" checks rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storedLogSwitchOverridesSaveLog() {
        LibConfig.loadLibConfig(app);
        assertFalse("SAVE_LOG=false while nothing is stored", LibConfig.saveLog());
        // SmallUserListActivity's switch: setSaveLog(!saveLog())
        LibConfig.setSaveLog(!LibConfig.saveLog());
        assertTrue("the stored value wins over SAVE_LOG", LibConfig.saveLog());
    }

    @Test
    public void mapTypePicksTheChinaOrSingaporeServer() {
        // the TCL/TYTECH names come from VERSION_UPDATE alone; here build.properties cannot be read, so each
        // server is its default and the stored map type shows which one serverHost takes
        LibConfig.loadLibConfig(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertTrue("China is the map type while none is stored", MySharedPreferencesUtil.getMapType(app));
        assertEquals("203.0.113.3", LibConfig.serverHost());
        // serverHost reads the stored map type on each call, so the change shows without loading
        // LibConfig again.
        MySharedPreferencesUtil.setMapType(app, false);
        assertEquals("203.0.113.4", LibConfig.serverHost());
    }

    @Test
    public void logoutKeepsTheServerAddressAndMapTypeButForgetsTheAccount() {
        MySharedPreferencesUtil.setUserIp(app, "127.0.0.1");
        MySharedPreferencesUtil.setMapType(app, false);
        MySharedPreferencesUtil.setUserName(app, "1002");
        MySharedPreferencesUtil.setNowUserName(app, "李四");

        MySP.reset(app); // LoginActivity's and MainActivity's logout, through cleanSp

        // The address and map type survive the reset, so the login screen after a logout still
        // points at the same server.
        assertEquals("127.0.0.1", MySharedPreferencesUtil.getUserIp(app));
        assertFalse(MySharedPreferencesUtil.getMapType(app));
        // Cleared names read back as null, not as an empty string.
        assertNull(MySharedPreferencesUtil.getUserName(app));
        assertNull(MySharedPreferencesUtil.getNowUserName(app));
    }
}
