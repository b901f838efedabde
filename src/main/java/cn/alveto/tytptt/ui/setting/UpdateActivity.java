package cn.alveto.tytptt.ui.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.down.DownloadUtil;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.IsFastClick;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * The phone UI's update screen, opened from SettingFragment. It works as SmallUpdateActivity does:
 * the version list at AppConstants.apkVersionUrl names the file for this build, the button
 * downloads it from AppConstants.firmwareUrl with DownloadUtil and hands it to the silent
 * installer.
 */
public class UpdateActivity extends UserBaseActivity {

    public OkHttpClient httpClient;
    public TextView groupNameTv;
    public TextView versionTxt;
    public Button versionUploadTxt;
    public ImageView updateLogoIco;
    public String downloadUrl = "";
    public String versionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_update);
        groupNameTv = findViewById(R.id.tv_group_title);
        versionTxt = findViewById(R.id.version_txt);
        versionUploadTxt = findViewById(R.id.version_upload_txt);
        updateLogoIco = findViewById(R.id.update_logo_ico);
        versionUploadTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IsFastClick.isFastClick()) {
                    onViewClicked();
                }
            }
        });

        initTitlebar();
        init();

        fetchDownloadUrl();
    }

    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar.titleBar(R.id.view_title).addTag("update").init();
    }

    @Override
    public void init() {
        super.init();
        context = UpdateActivity.this;
        activity = UpdateActivity.this;

        loadDialog(ResUtil.getString(R.string.updateing));

        groupNameTv.setText(ResUtil.getString(R.string.firmware_update));
        versionTxt.setText(ResUtil.getString(R.string.current_version) + " V" + getVersionName2(context));
        updateLogoIco.setImageResource(R.drawable.setting_item_update);
    }

    public void onViewClicked() {
        if (downloadUrl.length() == 0) {
            showNormalToast(ResUtil.getString(R.string.version_is_newest));
            return;
        }
        checkAndDownloadUpdate();
    }

    /**
     * File names of the form a_b_c_V1.2... carry their version in the fourth part; one not newer
     * than this build is not downloaded. A file already downloaded is installed at once.
     */
    public void checkAndDownloadUpdate() {
        final String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        final File downfile = new File(FileUtils.updateFilePath + fileName);
        try {
            if (fileName.contains("_")) {
                String[] name = fileName.split("_");
                float downVersion = Float.parseFloat(name[3].replace("V", ""));
                float nowVersion = Float.parseFloat(getVersionName2(context).replace("V", ""));
                L.i("UpdateActivity", "downVersion-->" + downVersion + "  nowversion-->" + nowVersion);
                if (downVersion <= nowVersion) {
                    showNormalToast(ResUtil.getString(R.string.version_not_newer));
                    return;
                }
            }
        } catch (Exception e) {
            showNormalToast(ResUtil.getString(R.string.file_name_is_illegal));
            return;
        }
        if (downfile.exists()) {
            installApk();
            return;
        }
        showNormalToast(ResUtil.getString(R.string.start_download));
        DownloadUtil.getInstance().download(downloadUrl, FileUtils.updateFileRelDir, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onComplete(File file) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNormalToast(ResUtil.getString(R.string.download_success));
                        versionUploadTxt.setText(ResUtil.getString(R.string.version_immediate_upgrade));
                    }
                });
                installApk();
            }

            @Override
            public void onProgress(final int progress) {
                versionUploadTxt.post(new Runnable() {
                    @Override
                    public void run() {
                        versionUploadTxt.setText(ResUtil.getString(R.string.current_download_progress) + progress + "%");
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showNormalToast(ResUtil.getString(R.string.download_failed));
                        versionUploadTxt.setText(ResUtil.getString(R.string.version_immediate_upgrade));
                    }
                });
            }
        });
    }

    public final void installApk() {
        String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1);
        Intent intentInstall = new Intent();
        intentInstall.setAction(Intent.ACTION_MAIN);
        intentInstall.setComponent(new ComponentName("cc.unipro.silentinstaller", "cc.unipro.silentinstaller.Main"));
        intentInstall.putExtra("cc.unipro.silentinstaller.action", "cc.unipro.silentinstaller.action.INSTALL");
        intentInstall.putExtra("cc.unipro.silentinstaller.extra.FILE_PATH", FileUtils.updateFilePath + fileName);
        startActivityForResult(intentInstall, 170);
    }

    /**
     * Reads the version list in the background: each line naming this build
     * (LibConfig.versionUpdate()) gives the download address.
     */
    public final void fetchDownloadUrl() {
        httpClient = new OkHttpClient();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Request request = new Request.Builder().url(AppConstants.apkVersionUrl).get().build();
                    String result = httpClient.newCall(request).execute().body().string();
                    if (result != null && result.length() > 0) {
                        for (String s : result.split("\r\n")) {
                            if (s.contains(LibConfig.versionUpdate())) {
                                if (s.contains("apk")) {
                                    versionName = s.split("\\.")[0];
                                }
                                downloadUrl = AppConstants.firmwareUrl + s;
                            }
                        }
                    }
                    L.e("UpdateActivity", "downloadUrl " + downloadUrl + "  versionName " + versionName);
                } catch (IOException e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showNormalToast(ResUtil.getString(R.string.check_failed));
                        }
                    });
                } finally {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadDiss();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
