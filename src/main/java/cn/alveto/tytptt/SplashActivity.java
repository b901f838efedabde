/*
 * Shows a translucent splash for the small screen. Once no needed permission is denied, it posts
 * one delayed jump to SmallPttActivity if the user is logged in, or to SmallLoginActivity if not.
 * When the intent carries "isrestart" as true, the timed jump is skipped. The activity instead
 * registers itself as the native layer's splash listener and waits for loginJump to open
 * SmallPttActivity. Pressing back ends the whole process.
 */
package cn.alveto.tytptt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.alveto.tytptt.ui.minidevice.SmallLoginActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.listener.SplashListener;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.MyApplication;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

//小屏幕启动页


public class SplashActivity extends BaseActivity implements SplashListener{
    /**
     * True only when the launching intent carries "isrestart" as true. It selects the listener
     * path over the timed jump.
     */
    public boolean isRestart = false;

    /**
     * onResume can run several times, for example after a permission dialog closes. This flag lets
     * only the first eligible run post the jump.
     */
    private boolean jumpPosted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so the window is created with it. It is the V3
        // variant when either isVVk() or isV3() holds.
        if( isVVk() || isV3()) {
            setTheme(R.style.Theme_AppCompat_Translucent_Splash_V3);
        }else{
            setTheme(R.style.Theme_AppCompat_Translucent_Splash);
        }

        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);

        MyApplication.getInstance().changeLanguage();

        init();
    }

    public void init(){
        super.init();
        if (getIntent().hasExtra("isrestart")) {
            isRestart = getIntent().getBooleanExtra("isrestart",false);
        }

        if(isRestart)
        MyApp.getInstance2().getPttNative().setSplashListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The process is killed after the default back handling, so no part of the app keeps
        // running once the splash is left this way.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isNeedCheck) {
            checkPermissions(needPermissions);
        }
        // The jump is scheduled only when every entry in needPermissions is granted. Otherwise a
        // later onResume tries again.
        if (findDeniedPermissions(needPermissions).isEmpty()) {
            if(!isRestart && !jumpPosted) {//如果是被回收再启动的，就不需要延时跳转了
                jumpPosted = true;
                // The runnable runs on the main thread after 2000 ms. The target screen is chosen
                // at that moment from MySP.isUserLogin.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        L.e("SplashActivity", "AppConstants.screenWidth " + AppConstants.deviceMode);
                        Intent it;
                        if (MySP.isUserLogin(context)) {
                            it = new Intent(context, SmallPttActivity.class);
                        } else {
                            it = new Intent(context, SmallLoginActivity.class);
                        }

                        it.putExtra("isLead", true);
                        startActivity(it);
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void loginJump() {
        L.e("xx","语音  loginJump");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.getInstance2().getPttNative().setSplashListener(null);
                loadDiss();

                showToast(context,ResUtil.getString(R.string.register_success));

                Intent it = new Intent(context, SmallPttActivity.class);
                it.putExtra("isLogin", true);
                startActivity(it);
            }
        });
    }
}
