/*
 * Serves as the splash for larger screens. Each resume requests the phone-state and manage-storage
 * permissions. The first time both are granted, it creates the root folder, copies the data file
 * and reads it asynchronously. The read fills in a default address when that field is empty,
 * stores the SIM's ICCID in AppConstants.lastGroupName and in the dto, and writes the file back.
 * Unless the activity was restarted, a 500 ms jump then opens MainActivity or LoginActivity and
 * finishes this screen. When restarted, it waits for loginJump instead.
 */
package cn.alveto.tytptt;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.ui.LoginActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.SplashListener;
import cn.alveto.tytptt.util.record.FileUtils;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

//大频响启动页

public class SplashLargheActivity extends BaseActivity implements SplashListener{
    public boolean isRestart = false;
    /**
     * Assigned only by the asynchronous read callback, so it is null until that read delivers.
     */
    public DataWriteDto dataWrite;
    /**
     * Set on the first full grant. onResume requests permissions again each time, and this flag
     * stops the file setup and the jump from being repeated.
     */
    private boolean granted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStack.getInstance().addActivity(this);


        setContentView(R.layout.activity_splashlarghe);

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
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public void onResume() {
        super.onResume();

        XXPermissions.with(this).permission(Manifest.permission.READ_PHONE_STATE)
                .permission(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback(){
                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        // all is false when only some of the permissions were granted, and nothing
                        // is done in that case.
                        if(!all || granted){
                            return;
                        }
                        granted = true;

                        createDir(FileUtils.rootPath);
                        MainFilesUtils.copyDataFile(context);
                        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                            @Override
                            public void onRead(DataWriteDto dto) {
                                dataWrite = dto;
                                L.i("SplashActivity", "dto " + dto.toString());

                                // An empty address is replaced by one of three defaults. TYTECH is
                                // checked before TCL on the LibConfig.versionUpdate() string, and
                                // the third default applies when neither substring is present.
                                if(TextUtils.isEmpty(dataWrite.getIccidIp())){
                                    if (LibConfig.versionUpdate().contains("TYTECH")) {
                                        dataWrite.setIccidIp("203.0.113.10");

                                    }else if(LibConfig.versionUpdate().contains("TCL")){
                                        dataWrite.setIccidIp("203.0.113.20");

                                    }else{
                                        dataWrite.setIccidIp("203.0.113.30");
                                    }
                                }

                                // getIccId2 returns an empty string when there is no SIM. That
                                // empty value is still stored and written to the file.
                                AppConstants.lastGroupName = getIccId2();
                                L.i("SplashActivity", "IccId " + AppConstants.lastGroupName);

                                dataWrite.setReadIccid(AppConstants.lastGroupName);

                                MainFilesUtils.writeDataFile(dataWrite);
                            }
                        });


                        if(!isRestart) {//如果是被回收再启动的，就不需要延时跳转了
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent it;
                                    // dataWrite is still null if the asynchronous read has not
                                    // delivered within 500 ms. In that case the ICCID branch is
                                    // skipped and the choice falls to MySP.isUserLogin.
                                    if (dataWrite != null && dataWrite.getIsIccidLogin()) {
                                        String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                                        if(!TextUtils.isEmpty(AppConstants.lastGroupName) && !TextUtils.isEmpty(imei)){
                                            String hex = SwapHex.stringToHex(AppConstants.lastGroupName);
                                            String cmd = "800000";
                                            // "%1$-50s" left-justifies to 50 characters with
                                            // spaces, and replace turns those spaces into '0'. For
                                            // example, a 30-character hex string gains 20 trailing
                                            // zeros, while a string longer than 50 is not cut.
                                            // With both parts at 50 or less, the command is 6 + 50
                                            // + 50 + 2 = 108 characters.
                                            cmd += String.format("%1$-50s", SwapHex.stringToHex(imei)).replace(' ', '0');
                                            cmd += String.format("%1$-50s", hex).replace(' ', '0');
                                            cmd += "\r\n";
                                            L.i("SplashActivity", "cmd " + cmd);
                                            //把 hex 编码的 IMEI 和 ICCID 以 AT 命令发给模块
                                            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(cmd);
                                        }

                                        // MainActivity opens whether or not the AT command was
                                        // sent.
                                        it = new Intent(context, MainActivity.class);

                                        startActivity(it);
                                    } else if ( MySP.isUserLogin(context)) {

                                        it = new Intent(context, MainActivity.class);

                                        startActivity(it);

                                    } else {

                                        it = new Intent(context, LoginActivity.class);

                                        startActivity(it);

                                    }

                                    // finish removes the splash, so backing out of the next screen
                                    // does not return here.
                                    finish();
                                }
                            }, 500);
                        }
                    }
                });
    }

    @Override
    public void loginJump() {
        // Runs only when the activity registered itself on restart. It clears that registration on
        // the UI thread before opening MainActivity with "isLogin".
        L.e("xx","语音  loginJump");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyApp.getInstance2().getPttNative().setSplashListener(null);
                loadDiss();

                showToast(context,ResUtil.getString(R.string.register_success));

                Intent it = new Intent(context, MainActivity.class);
                it.putExtra("isLogin", true);
                startActivity(it);
            }
        });
    }

    //获取iccid2号码
    public static String getIccId2() {
        // Reads the first active subscription's ICCID through the static context. The result is
        // trimmed for two prefixes, or is empty when there is no card or the ICCID is empty or
        // under 12 characters.
        String iccId= "";
        SubscriptionManager subscriptionManager = SubscriptionManager.from(context);

        int cardCount = subscriptionManager.getActiveSubscriptionInfoCount();//卡的数量
        int cardSlotCount = subscriptionManager.getActiveSubscriptionInfoCountMax();//插卡槽的数量
        L.d("SplashActivity","card number " + cardCount + " , card slot num " + cardSlotCount);
        // Only the first entry of the active list is used, even when more than one card is
        // present.
        if(cardCount > 0){//有卡了
            List<SubscriptionInfo> listInfos = subscriptionManager.getActiveSubscriptionInfoList();
            iccId =  listInfos.get(0).getIccId();

            if(!TextUtils.isEmpty(iccId) && iccId.length()>=12){
                //这两个前缀的 iccid 去掉末尾的字符
                String iccidStart = iccId.substring(0,6);
                // For example, a 20-character ICCID starting with 899001 keeps 18 characters, one
                // starting with 899002 keeps 19, and any other ICCID is returned unchanged.
                if(iccidStart.equals("899001")){
                    iccId = iccId.substring(0,iccId.length()-2);
                }else if(iccidStart.equals("899002")){
                    iccId = iccId.substring(0,iccId.length()-1);
                }
                return iccId;
            }
        }
        return "";
    }

}
