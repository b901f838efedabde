/*
 * Acts as the entry screen that picks a splash by screen width. Launched from the launcher onto an
 * existing task, it simply finishes. Otherwise it clears the update-versions flag and deletes old
 * files on a background thread. It then stores the width and height in AppConstants and starts
 * SplashActivity for width 128 or SplashLargheActivity for any other width, passing "isrestart"
 * on.
 */
package cn.alveto.tytptt;

import android.content.Intent;
import android.os.Bundle;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.DisplayUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.util.Locale;

public class SplashNullActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.e("--------------SplashNullActivity onCreate---" + Locale.getDefault().getLanguage() + "  " + Locale.getDefault().getCountry());

        // A launcher MAIN intent on a task that already has activities only brings that task
        // forward, and finishing here avoids stacking another splash on top.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
        }

        setContentView(R.layout.activity_nullsplash);
        ActivityStack.getInstance().addActivity(this);

        MySP.setUpdateVersions(this,false);

        new Thread(new Runnable() {
            @Override
            public void run() {
                FileUtils.deleteOldFiles(getVersionName2(context));
            }
        }).start();

        DisplayUtil.printDPI(this);

        L.i("main", "屏幕 宽： " + w + " 高： " + h + " density: " + density + " densityDPI: " + densityDPI);
        // Both width 160 and any device where isVVk() or isV3() holds end up as 128, which sends
        // them to the small-screen splash.
        if(w == 160){
            w = 128;
        }

        if(isVVk() || isV3())
            w=128;

        // deviceTypeId receives the height and deviceMode the width, and deviceMode decides the
        // splash below.
        AppConstants.deviceTypeId = h;
        AppConstants.deviceMode = w;

        Intent it;
        if(AppConstants.deviceMode == 128)
            it= new Intent(this, SplashActivity.class);
        else
            it= new Intent(this, SplashLargheActivity.class);

        // The extra is forwarded only when present, so the next splash's hasExtra check sees the
        // same state.
        if (getIntent().hasExtra("isrestart")) {
            boolean isRestart = getIntent().getBooleanExtra("isrestart",false);
            it.putExtra("isrestart", isRestart);
        }

        startActivity(it);
        finish();


    }


}
