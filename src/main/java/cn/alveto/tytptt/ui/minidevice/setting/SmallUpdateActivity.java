/*
 * Screen that checks a server for a newer app build and installs it. onCreate binds the views,
 * then init shows a loading dialog and the installed version, then fetchDownloadUrl runs an HTTP
 * GET on a worker thread, parses the reply into downloadUrl and versionName, and always dismisses
 * the dialog. The button runs checkAndDownloadUpdate only when downloadUrl is non-empty. That
 * method compares the version embedded in the file name with the installed one. It then installs a
 * file already on disk, or downloads it first and installs it when the download completes.
 * Installation is handed to an external installer activity named by an explicit component, and
 * hardware keys jump to the group and main screens.
 */
package cn.alveto.tytptt.ui.minidevice.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupActivity;
import cn.alveto.tytptt.ui.minidevice.group.SmallGroupMemberActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.down.DownloadUtil;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class SmallUpdateActivity extends UserBaseActivity {

    /**
     * Replaced with a new client on each fetchDownloadUrl call.
     */
    public OkHttpClient httpClient;
    @BindView(R.id.view_title)
    public View topView;
    @BindView(R.id.version_txt)
    public TextView versionTxt;
    @BindView(R.id.version_upload_txt)
    public Button versionUploadTxt;
    @BindView(R.id.update_logo_ico)
    public ImageView updateLogoIco;
    @BindView(R.id.tv_group_title)
    public TextView groupNameTv;
    /**
     * Empty until the worker thread finds a file to offer. It stays empty if the request fails or
     * if no line of the reply matches, and onViewClicked treats empty as already up to date.
     */
    public String downloadUrl = "";
    /**
     * Text before the first dot of the matched reply; for example "app_x.apk" gives "app_x".
     */
    public String versionName = "";

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar
                .titleBar(R.id.view_title)
                .addTag("userlist")
                .init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        L.e( "xx","onActivityResult...");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the shared activity stack that the F1 key handler below also calls on.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_update);
        // Binding must come before initTitlebar and init, because init writes to the bound views.
        ButterKnife.bind(this);



        initTitlebar();
        init();



        // Called after init has shown the loading dialog, which the worker thread's finally block
        // dismisses.
        fetchDownloadUrl();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        super.onKeyDown(keyCode, event);
        L.e("keyCode.." + keyCode);

        // STEM_1 and STEM_2 swap targets depending on whether isVVk() or isV3() holds. The cases
        // that return true consume the key; every other key falls through to the final super call.
        switch (keyCode) {
            case KeyEvent.KEYCODE_STEM_PRIMARY:

                L.e("你按下 p1方向键..");
                break;
            case KeyEvent.KEYCODE_STEM_1:
                L.e("你按下 p2方向键..");
                if (isVVk() || isV3()){
                    // The member screen opens only when IsFastClick.isFastClick() returns true.
                    if (IsFastClick.isFastClick()){
                        SmallGroupMemberActivity.launch(context);
                    }
                }else {
                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }
                return true;
            case KeyEvent.KEYCODE_STEM_2:
                L.e("你按下 p3方向键..");
                if (isVVk() || isV3()){

                    jumpActivityNotFinish(context, SmallGroupActivity.class);
                }else {
                    if (IsFastClick.isFastClick()){
                        SmallGroupMemberActivity.launch(context);
                    }
                }
                return true;
            case KeyEvent.KEYCODE_F1:
                L.e("你按下 home方向键..");
                ActivityStack.getInstance().exitIsNotHaveMain(SmallPttActivity.class);
                break;
            case KeyEvent.KEYCODE_CALL:
                jumpActivityNotFinish(context, SmallMainActivity.class);
                break;

        }

        return super.onKeyDown(keyCode, event);
    }


    @OnClick(R.id.version_upload_txt)
    public void onViewClicked() {
        // Also empty while the background check is still running.
        if (downloadUrl.length()==0){
            showNormalToast(ResUtil.getString(R.string.version_is_newest));
            return;
        }
        checkAndDownloadUpdate();
    }

    public void checkAndDownloadUpdate() {
        // Text after the last '/'; with no '/', lastIndexOf gives -1 and +1 yields 0, so the whole
        // URL is used.
        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        final File downfile = new File(FileUtils.updateFilePath + fileName);
        try {
            // A name without '_' skips the version comparison and goes straight to install or
            // download.
            if (fileName.contains("_")) {

                String[] name = fileName.split("_");
                // The fourth '_' part holds the version, with any 'V' stripped: "a_b_c_V2.5_d.apk"
                // gives 2.5. Fewer than four parts, or a part that will not parse, throws and
                // lands in the catch below.
                float downVersion =  Float.parseFloat(name[3].contains("V")?name[3].replace("V",""):name[3]);
                // The installed version is parsed the same way, so a "V1.4" or "1.4" version name
                // both give 1.4.
                float nowVersion = getVersionName2(context).contains("V")?Float.parseFloat(getVersionName2(context).replace("V","")):Float.parseFloat(getVersionName2(context));
                L.i("SmallUpdateActivity","downVersion-->"+downVersion +"  nowversion-->"+nowVersion);
                // Not newer than the installed version: show a message and stop, so neither
                // install nor download runs.
                if (downVersion <= nowVersion) {
                    showNormalToast(ResUtil.getString(2131820691));
                    return;
                }
            }

        } catch (Exception e) {
            showNormalToast(ResUtil.getString(R.string.file_name_is_illegal));
            return;
        }
        // An existing file at the target path is installed without downloading again; only its
        // existence is checked.
        if (downfile.exists()) {
            installApk();
        } else {
            showNormalToast(ResUtil.getString(R.string.start_download));
            // The listener updates views only through runOnUiThread or View.post.
            DownloadUtil.getInstance().download(downloadUrl, FileUtils.updateFileRelDir, new DownloadUtil.OnDownloadListener() {
                @Override
                public void onComplete(File file) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadSuccessToast(SmallUpdateActivity.this,ResUtil.getString(R.string.download_success));
                            // After a download, the button label goes back to the upgrade text.
                            versionUploadTxt.setText(ResUtil.getString(R.string.version_immediate_upgrade));
                        }
                    });
                    // Install starts right after the UI update is queued, not after it has run.
                    installAfterDownload(SmallUpdateActivity.this);

                }

                @Override
                public void onProgress(final int progress) {
                    versionUploadTxt.post(new Runnable() {
                        @Override
                        public void run() {
                            // For example, a progress of 42 shows the progress label followed by
                            // "42%".
                            versionUploadTxt.setText(ResUtil.getString(R.string.current_download_progress) + progress + "%");
                        }
                    });
                }

                @Override
                public void onError(final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDownloadFailedToast(SmallUpdateActivity.this,ResUtil.getString(R.string.download_failed));
                            // The label is restored, so a press retries the same downloadUrl.
                            versionUploadTxt.setText(ResUtil.getString(R.string.version_immediate_upgrade));
                        }

                    });
                }
            });
        }
    }

    /**
     * Static helper that lets the download listener call installApk on the given activity.
     */
    public static void installAfterDownload(SmallUpdateActivity activity){
        activity.installApk();
    }

    public final void installApk() {
        // Derives the name the same way checkAndDownloadUpdate does, so the install path matches
        // the path that method checked and downloaded to.
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);

        Intent intentInstall = new Intent();

        // An explicit ComponentName targets the installer app, and the extras carry the install
        // action and the full file path. Android throws ActivityNotFoundException if no such
        // activity is installed.
        intentInstall.setAction(Intent.ACTION_MAIN);
        ComponentName componentName = new ComponentName("cc.unipro.silentinstaller", "cc.unipro.silentinstaller.Main");
        intentInstall.setComponent(componentName);
        intentInstall.putExtra("cc.unipro.silentinstaller.action", "cc.unipro.silentinstaller.action.INSTALL");
        intentInstall.putExtra("cc.unipro.silentinstaller.extra.FILE_PATH", FileUtils.updateFilePath + fileName);
        // onActivityResult only logs, so the result for request code 170 is not checked.
        startActivityForResult(intentInstall, 170);
    }

    //获取下载地址
    public final void fetchDownloadUrl() {
        httpClient = new OkHttpClient();
        // Runs on a separate thread, because Android forbids network calls on the main thread.
        Thread tdOkVersion = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request.Builder builder = new Request.Builder()
                            .url(AppConstants.apkVersionUrl);
                    builder.method("GET", null);
                    Request request = builder.build();

                    // The whole body is read as one string; this catch handles only IOException.
                    String result = httpClient.newCall(request).execute().body().string();

                    // On isV3() devices the whole reply is taken as the file name. A reply of
                    // "fw.apk" gives versionName "fw" and downloadUrl firmwareUrl + "fw.apk".
                    // Without "apk", only downloadUrl is set.
                    if (isV3()){
                        if (result != null && result.length() > 0) {
                            if (result.contains("apk")) {
                                String[] serverVerion = result.split("\\.");
                                versionName = serverVerion[0];
                            }
                            downloadUrl = AppConstants.firmwareUrl + result;
                        }
                    }else {
                        if (result != null && result.length() > 0) {
                            // Other devices get one candidate per CRLF-separated line. Each line
                            // containing LibConfig.versionUpdate() overwrites downloadUrl, so the
                            // last matching line wins.
                            String[] arr = result.split("\r\n");

                            for (String s : arr) {
                                if (s.contains(LibConfig.versionUpdate())) {
                                    if (s.contains("apk")) {
                                        String[] serverVerion = s.split("\\.");
                                        versionName = serverVerion[0];
                                    }
                                    downloadUrl = AppConstants.firmwareUrl + s;
                                }
                            }
                        }
                    }



                    L.e( "UpdateActivity", "downloadUrl " + downloadUrl + "  versionName " + versionName);
                    L.e( "UpdateActivity", "OkClient ,respone " + result);


                } catch (IOException e) {
                    e.printStackTrace();
                    // The toast has to run on the UI thread; downloadUrl stays empty, so a later
                    // button press reports the newest version.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCheckFailedToast(SmallUpdateActivity.this,ResUtil.getString(R.string.check_failed));
                        }
                    });
                }finally {
                    // Runs in every outcome, which closes the dialog shown in init.
                    loadDiss();
                }
            }
        });

        tdOkVersion.start();
    }

    /**
     * These static wrappers let the anonymous callbacks show toasts through an explicit activity
     * reference.
     */
    public static void showDownloadSuccessToast(SmallUpdateActivity activity, String message){
        activity.showNormalToast(message);
    }

    public static void showDownloadFailedToast(SmallUpdateActivity activity, String message){
        activity.showNormalToast(message);
    }

    public static void showCheckFailedToast(SmallUpdateActivity activity, String message){
        activity.showNormalToast(message);
    }

    /**进行初始化*/
    @Override
    public void init() {
        super.init();

        // context is set before the calls below that take it.
        context=SmallUpdateActivity.this;
        activity = SmallUpdateActivity.this;

        //获取版本号
        getVersionCode(context);

        /**就加载一个dialog*/


        loadDialog(ResUtil.getString(R.string.updateing));

        groupNameTv.setText(ResUtil.getString(R.string.firmware_update));
        // For example, an installed version of "1.4" shows the current-version label followed by "
        // V1.4".
        versionTxt.setText(ResUtil.getString(R.string.current_version)+" V"+getVersionName2(context));


        // Both branches hide the logo and differ only in the image they set.
        if (isVVk() || isV3()){
            updateLogoIco.setImageResource(R.drawable.setting_item_update_white);
            updateLogoIco.setVisibility(View.GONE);
        }else {
            updateLogoIco.setImageResource(R.drawable.setting_item_update);
            updateLogoIco.setVisibility(View.GONE);
        }

    }
}
