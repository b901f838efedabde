/*
 * Drives the login screen of a device client that talks to a native layer by sending text commands
 * through pttNativeSendAtCmd. On create it requests permissions; once action 1 is granted it reads
 * the stored device config asynchronously into writeDto and fills the name, password and IP fields
 * from it. Pressing login builds a command from hex-encoded key=value pairs, either from the ICCID
 * fields of the config or from the typed fields, and sends it. The native layer then answers
 * through the LoginListener callbacks and the ExitRestartListener set in onResume. Those callbacks
 * store the login, send further device commands, open the main screen or restart the app. The
 * exitPending and passwordVerified flags and the static AppConstants flags carry state between
 * these steps.
 */
package cn.alveto.tytptt.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.model.UserInfo;
import cn.alveto.tytptt.ui.code.WriteCodeActivity;
import cn.alveto.tytptt.ui.minidevice.SmallMainActivity;
import cn.alveto.tytptt.ui.setting.SettingActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.ExitRestartListener;
import cn.alveto.tytptt.util.listener.LoginListener;
import cn.alveto.tytptt.util.view.widget.DialogHelper;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.telvedor.utillgclib.util.CheckNetwork;
import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class LoginActivity extends UserBaseActivity implements LoginListener {
    @BindView(R.id.user_name_et)
    EditText userNameEt;
    @BindView(R.id.user_pwd_et)
    EditText userPwdEt;
    @BindView(R.id.user_ip_et)
    EditText userIpEt;
    @BindView(R.id.login_user_btn)
    Button logionUserBtn;
    @BindView(R.id.login_setip_btn)
    Button logionSetipBtn;
    @BindView(R.id.login_write_btn)
    Button logionWriteBtn;

    @BindView(R.id.iv_logo)
    ImageView iv_logo;
    @BindView(R.id.tv_logo)
    TextView tv_logo;

    /**
     * Holds the device config. init sets it to an empty DataWriteDto, and loadDeviceConfig
     * replaces it once the data file is read. login copies the typed values into it, and
     * onLoggedIn writes it back to the data file.
     */
    private DataWriteDto writeDto;

    private String logTag3 = "LoginActivity";
    /**
     * Set by login to the full login command. onLoggedIn saves it with MySP.setUserLoginInfo and
     * in the stored UserInfo, so it must be built before the native layer reports a successful
     * login.
     */
    private String sendCmd = "";   //发送的命令
    private String ipCmd = "";
    private String idCmd = "";
    private String pwdCmd = "";

    /**
     * IP of the first login attempt in this activity. login compares the IP field against it to
     * notice a change.
     */
    private String lastIp = "";
    /**
     * Only showPasswordDialog sets this, after a correct dealer password. Nothing resets it, so
     * the password field stays unlocked while this activity lives.
     */
    private boolean passwordVerified = false; // 密码验证状态
    /**
     * Set true in onAccountUpdated. After that, the write button sends the exit command and restarts
     * the app instead of opening the code writer.
     */
    private boolean exitPending = false; // 标记是否正在执行退出流程

    /**
     * Filled by loadDeviceConfig, with a fixed fallback when the config has none. It stays null
     * until then, so every dialog entry fails before the config has been read.
     */
    private String agentPwd;    //设备中的经销商密码
    /**
     * Last 12 characters of the ICCID, derived in login. onLoggedIn later saves it as the user
     * name, so both must run in that order.
     */
    private String iccidAccount; //iccid截取的后十二位作为账号

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Any exception from the activity stack bookkeeping is swallowed, so the layout is
            // still set even if registering fails.
            ActivityStack.getInstance().exitIsNotHaveMain(LoginActivity.class);
            ActivityStack.getInstance().addActivity(LoginActivity.this);
        } catch (Exception e) {
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Permissions are requested before init. Loading the config waits for onAction1Granted,
        // which follows the permission request made with code 1.
        requestPermissions();
        init();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A key with code 133 opens the map-type dialog, and the key is consumed. On OK the
        // current AppConstants.initializedFlag is stored as the map type; the dialog's result
        // string is not used.
        if (keyCode == 133) {
            DialogHelper.showSelectMapDialog(BaseActivity.activity, new DialogHelper.ConfirmDialogCallback<String>() {
                @Override
                public void onOK(Dialog dialog, String result) {

                    L.i(logTag3, "MAP  " + AppConstants.initializedFlag);

                    MySharedPreferencesUtil.setMapType(BaseActivity.context, AppConstants.initializedFlag);
                }

                @Override
                public void onCancel() {

                }
            });
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Called when a key was pressed for a long time
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        L.i(logTag3, "onKeyLongPress--->" + keyCode);
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Button labels are set again on every resume.
        logionUserBtn.setText(R.string.login_user_name);
        logionSetipBtn.setText(R.string.setting);
        logionWriteBtn.setText(R.string.write_off_login);
        // The listener is replaced on every resume, so this activity's latest instance receives
        // the native restart and exit events.
        MyApp.getInstance2().getPttNative().setExitRestartListener(new ExitRestartListener() {
            @Override
            public void onRestart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConstants.isExit = true;
                        // The progress dialog is skipped when micMuted is set. onExit sets
                        // micMuted, and onResume uses it to trigger a config reload.
                        if (!AppConstants.micMuted) {
                            loadDialog(ResUtil.getString(R.string.exit_restart_login));
                        }
                        //读取本地设备配置信息 退出后   向设备发送经销商密码指令
                        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                            @Override
                            public void onRead(DataWriteDto writeDto) {

                                if (writeDto != null) {
                                    //发送经销商密码指令
                                    L.i(logTag3, "经销商密码-->" + (TextUtils.isEmpty(writeDto.getAgentPWD()) ? "" : "***"));
                                    // The dealer password from the data file goes into an age=...;
                                    // pair, hex-encoded and prefixed with 470000. The 00000000
                                    // command follows it, and 04000000 comes last.
                                    String agentPwdCmd = SwapHex.stringToHex("age=" + writeDto.getAgentPWD() + ";");
                                    String agentPwdStr = "470000" + agentPwdCmd + "\r\n";
                                    L.i(logTag3, "上传经销商密码-->470000");
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(agentPwdStr);
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000" + "\r\n");
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000" + "\n");
                                } else {
                                    // Without a config only 04000000 is sent, skipping the dealer
                                    // password.
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000" + "\n");
                                }

                            }
                        });

                    }
                });
            }

            @Override
            public void onExit() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Setting micMuted before the restart makes the next onResume reload the
                        // config. It also suppresses the progress dialog in onRestart.
                        AppConstants.micMuted = true;
                        loadDiss();
                        CusBgToast.showToast(ResUtil.getString(R.string.exit_app));
                        AppConstants.resetState();
                        ActivityStack.getInstance().exitAll();
                        restartApp();
                    }
                });
            }
        });

        // micMuted is cleared before the reload, so the config is read only once per exit.
        if (AppConstants.micMuted) {
            AppConstants.micMuted = false;
            loadDeviceConfig();
        }

    }

    /**
     * 登录：iccid 账号或输入的账号密码
     */
    @Override
    public void login() {
        super.login();
        // Every login step depends on this network check passing.
        if (CheckNetwork.checkNetwork2(this)) {
            if (writeDto != null && writeDto.getIsIccidLogin()) {
                String iccid = writeDto.getWriteIccid();
                // ICCID login proceeds only when the ICCID has at least 12 characters and equals
                // AppConstants.lastGroupName. Otherwise a toast is shown and nothing is sent.
                if (TextUtils.isEmpty(iccid) || iccid.length() < 12 || !iccid.equals(AppConstants.lastGroupName)) {
                    showNormalToast(ResUtil.getString(2131820574));
                    return;
                }
                // ICCID logins always use a fixed password rather than the typed one.
                pwdCmd = SwapHex.stringToHex("pwd=111111;");
                // Takes the last 12 characters. For a 20-character ICCID this is substring(8, 20).
                iccidAccount = iccid.substring(iccid.length() - 12, iccid.length());
                String iccidIp = writeDto.getIccidIp();
                L.i(logTag3, "toLogin account " + iccidAccount + " " + iccidIp);
                idCmd = SwapHex.stringToHex("id=" + iccidAccount + ";");
                ipCmd = SwapHex.stringToHex("ip=" + iccidIp + ";");
                String gpsCmd = SwapHex.stringToHex("gps=" + (writeDto.isLocation() ? 1 : 0) + ";");
                String invCmd = SwapHex.stringToHex("inv=" + (writeDto.isTempCall() ? 1 : 0) + ";");
                // 登录指令
                sendCmd = "010000" + ipCmd + idCmd + pwdCmd + gpsCmd + invCmd + "\r\n";
                L.e("xx", "Iccid sendTxt " + sendCmd);
                // The login command is always followed by 00000000. The native layer then reports
                // the result through the LoginListener callbacks.
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(sendCmd);
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000" + "\r\n");
                // In ICCID mode the progress dialog appears after sending. The listener callbacks
                // dismiss it.
                loadDialog(ResUtil.getString(2131820736));
            } else {
                // Fields are checked in the order name, password, IP. Only the first empty one is
                // reported.
                if (userNameEt.getText().toString().isEmpty()) {
                    showNormalToast(ResUtil.getString(2131820733));
                    return;
                }
                if (userPwdEt.getText().toString().isEmpty()) {
                    showNormalToast(ResUtil.getString(2131820734));
                    return;
                }
                if (userIpEt.getText().toString().isEmpty()) {
                    showNormalToast(ResUtil.getString(2131820735));
                    return;
                }
                // The dialog opens before the IP check, so the onIpChanged path must dismiss it.
                loadDialog(ResUtil.getString(2131820736));
                ipCmd = SwapHex.stringToHex("ip=" + userIpEt.getText().toString() + ";");
                idCmd = SwapHex.stringToHex("id=" + userNameEt.getText().toString() + ";");
                pwdCmd = SwapHex.stringToHex("pwd=" + userPwdEt.getText().toString() + ";");
                // Example: the first press with IP A stores A and sends. If the user then types B,
                // the next press stores B and sends nothing. Pressing again with B sends.
                if (TextUtils.isEmpty(lastIp)) {
                    lastIp = userIpEt.getText().toString();
                }
                if (!lastIp.equals(userIpEt.getText().toString())) {
                    onIpChanged();
                    return;
                }
                // The entered values are copied into writeDto so that onLoggedIn writes them to
                // the data file after a successful login.
                writeDto.setIP(userIpEt.getText().toString());
                writeDto.setUserName(userNameEt.getText().toString());
                writeDto.setPassWord(userPwdEt.getText().toString());
                // gps and inv come from the config flags as 1 or 0, as in the ICCID path.
                String gpsCmd = SwapHex.stringToHex("gps=" + (writeDto.isLocation() ? 1 : 0) + ";");
                String invCmd = SwapHex.stringToHex("inv=" + (writeDto.isTempCall() ? 1 : 0) + ";");
                // 登录指令
                sendCmd = "010000" + ipCmd + idCmd + pwdCmd + gpsCmd + invCmd + "\r\n";
                L.i(logTag3, "sendTxt " + ipCmd + idCmd);
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(sendCmd);
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000" + "\r\n");
            }
        }
    }

    /**
     * 写码：退出流程中则退出重启，否则进入写码页面
     */
    @Override
    public void writeCode() {
        super.writeCode();
        if (CheckNetwork.checkNetwork2(this)) {
            // After a successful login (exitPending set), this button sends 04000000, resets the
            // shared state and restarts the app instead of opening the code writer.
            if (exitPending) {
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000" + "\n");
                AppConstants.resetState();
                ActivityStack.getInstance().exitAll();
                restartApp();
                return;
            }
            String ip = userIpEt.getText().toString();
            String changedIp = ip.equals(writeDto.getIP()) ? "" : ip;
            jumpActivityNotFinish1(BaseActivity.context, WriteCodeActivity.class, changedIp);
        }
    }

    /** The IP differs from the one of the first login: the new one is kept for the next press, nothing is sent. */
    private void onIpChanged() {
        // Dismisses the dialog that login opened before detecting the change.
        lastIp = userIpEt.getText().toString();
        loadDiss();
    }

    @Override
    public void onAction1Granted() {
        super.onAction1Granted();
        // The config is read only after this grant. Until then writeDto is the empty object from
        // init.
        loadDeviceConfig();
    }


    @OnClick({R.id.login_user_btn, R.id.login_write_btn, R.id.login_setip_btn, R.id.iv_logo})
    public void click(View view) {
        // The login and write buttons pass codes 2 and 3 to requestStoragePermission; what runs
        // after the request is decided there. The logo id has no case here.
        switch (view.getId()) {
            case R.id.login_setip_btn:
                if (CheckNetwork.checkNetwork2(LoginActivity.this)) {
                    DialogHelper.showSettingIP(LoginActivity.this, userIpEt.getText().toString(), new DialogHelper.ConfirmDialogCallback<String>() {
                        @Override
                        public void onOK(Dialog dialog, String s) {
                            // An empty result from the IP dialog leaves the field unchanged.
                            if (!TextUtils.isEmpty(s)) {
                                L.i(logTag3, "ip--->" + s);
                                userIpEt.setText(s);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.login_user_btn:
                requestStoragePermission(2);
                break;
            case R.id.login_write_btn:
                requestStoragePermission(3);
                break;
            default:
                break;
        }
    }

    private void requestPermissions() {
        requestStoragePermission(1);
        // Permission.Group.a is requested only on Android 12 (API S) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            XXPermissions.with(this)
                    .permission(Permission.Group.a)
                    .request(null);
        }
        // All requests pass a null callback, so their results are not handled here.
        XXPermissions.with(this)
                .permission(Permission.SCHEDULE_EXACT_ALARM)
                .permission(needPermissions)
                .request(null);
        requestLocationPermission(false);
    }


    /**
     * 登录成功回调
     */
    @Override
    public void onAccountUpdated(String msg) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flag is set before sending 05000000. The write button reads it to choose the
                // exit path.
                exitPending = true;

                // 登录成功后，发送设备退出的指令 执行完成后回调退出
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("05000000" + "\n");
                loadDiss();
                showToast(BaseActivity.context, msg);
            }
        });

    }

    /**
     * 登录失败回调
     */
    @Override
    public void onLoginError(String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the progress dialog and shows the native layer's message.
                loadDiss();
                showToast(BaseActivity.context, msg);
            }
        });
    }


    /**
     * 保存登录状态
     */
    @Override
    public void onLoggedIn(String target) {
        // Uses the ICCID mode from writeDto, which is the loaded config once loadDeviceConfig has
        // run.
        if (writeDto.getIsIccidLogin()) {
            //判断当前登录账号是不是之前登录的账号
            if (TextUtils.isEmpty(MySharedPreferencesUtil.getUserName(this)) || !iccidAccount.equals(MySharedPreferencesUtil.getUserName(this))) {
                MySP.reset(LoginActivity.this);
            }
            MySharedPreferencesUtil.setUserName(MyApp.getInstance2(), iccidAccount);
        } else {
            //判断当前登录账号是不是之前登录的账号
            if (TextUtils.isEmpty(MySharedPreferencesUtil.getUserName(this)) || !userNameEt.getText().toString().trim().equals(MySharedPreferencesUtil.getUserName(this))) {
                MySP.reset(LoginActivity.this);
            }
            MySharedPreferencesUtil.setUserName(MyApp.getInstance2(), userNameEt.getText().toString().trim());
        }
        // Storing sendCmd here depends on login having built it for this attempt.
        MySP.setUserLoginInfo(MyApp.getInstance2(), sendCmd);      //设置登录命令成功  下次无需发送
        //设置已经成功登录
        MySP.setUserLogin(MyApp.getInstance2(), true);
        List<UserInfo> userList = MySP.getUserInfoList(MyApp.getInstance2());
        boolean existUser = false;
        // Fields are compared trimmed, but a new entry below stores them untrimmed. With a
        // trailing space, " abc " matches a stored "abc" in this check.
        for (UserInfo user : userList) {
            if (user.getUserName().equals(userNameEt.getText().toString().trim())
                    && user.getUserPwd().equals(userPwdEt.getText().toString().trim())
                    && user.getUserIp().equals(userIpEt.getText().toString().trim())) {
                existUser = true;
                break;
            }
        }
        // On a new combination the list is cleared first, so it holds a single entry afterward.
        if (!existUser) {
            userList.clear();
            userList.add(new UserInfo(userNameEt.getText().toString(), userPwdEt.getText().toString(), userIpEt.getText().toString(), sendCmd, target));
            MySP.setUserInfoList(MyApp.getInstance2(), userList);
        }
        MySharedPreferencesUtil.setUserIp(BaseActivity.context, userIpEt.getText().toString());
        // Writes writeDto, including the IP, name and password that login copied into it.
        MainFilesUtils.writeDataFile(writeDto);
        MySharedPreferencesUtil.setNowUserName(MyApp.getInstance2(), target);
        L.e(logTag3, MySharedPreferencesUtil.getNowUserName(BaseActivity.context) + "登录时候  设置已登录资料   " + MySP.getUserInfoList(MyApp.getInstance2()).size());
    }

    /**
     * 登录跳转
     */
    @Override
    public void onLoginComplete() {
        //登录跳转
        L.e(logTag3, "语音  loginJump");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing the listener stops later login callbacks from reaching this activity
                // after it hands off to the main screen.
                MyApp.getInstance2().getPttNative().setLoginListener(null);

                loadDiss();
                showToast(BaseActivity.context, ResUtil.getString(R.string.device_logged_in));

                // deviceMode 128 selects SmallMainActivity; any other value opens MainActivity.
                // Both get isLogin=true.
                if (AppConstants.deviceMode == 128) {
                    Intent intent = new Intent(BaseActivity.context, SmallMainActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(BaseActivity.context, MainActivity.class);
                    intent.putExtra("isLogin", true);
                    startActivity(intent);
                }
            }
        });
    }

    @OnLongClick(R.id.iv_logo)
    public boolean longClick(View view) {
        if (view.getId() == R.id.iv_logo) {
            // Opens the offline map screen from the logo's long press.
            Intent intent = new Intent(getApplicationContext(), OfflineMapActivity.class);  // 离线下载地图模块
            startActivity(intent);
        }
        return true;
    }


    public  void hideKeyboard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token, so a view must have focus when this is called.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public  void showKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Passes HIDE_NOT_ALWAYS as the show flag to the input manager.
        imm.showSoftInput(view, InputMethodManager.HIDE_NOT_ALWAYS);
    }


    public void showPasswordDialog() {
        DialogHelper.showCommonDialog(LoginActivity.this,
                ResUtil.getString(R.string.input_site_password),
                ResUtil.getString(R.string.site_password_number),
                new DialogHelper.ConfirmDialogCallback<String>() {
                    @Override
                    public void onOK(Dialog dialog, String content) {
                        // Compares against agentPwd from the config. An empty entry always fails.
                        if (!TextUtils.isEmpty(content) && content.equals(agentPwd)) {

                            passwordVerified = true;
                            //直接弹键盘
                            showKeyboard(context, userPwdEt);
                        } else {
                            showNormalToast(ResUtil.getString(R.string.site_password_error));
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }


    private void loadDeviceConfig() {
        //读取本地设备配置信息
        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
            @Override
            public void onRead(DataWriteDto dto) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Assignment happens on the UI thread, so login and onLoggedIn see the
                        // loaded config.
                        writeDto = dto;
                        L.e(logTag3, "设置值 "+dto.toString());

                        // In ICCID mode the fields show the derived account, the fixed password
                        // and the ICCID IP. The name is filled only when an ICCID of at least 12
                        // characters is present.
                        if (writeDto.getIsIccidLogin()) {
                            String iccid = writeDto.getWriteIccid();
                            if (!TextUtils.isEmpty(iccid) && iccid.length() >= 12)
                                userNameEt.setText(iccid.substring(iccid.length() - 12, iccid.length()));
                            userPwdEt.setText("111111");
                            userIpEt.setText(writeDto.getIccidIp());
                        } else {
                            // In manual mode a field is overwritten only when the config value is
                            // non-blank. Otherwise whatever is already in the field stays.
                            if (!TextUtils.isEmpty(dto.getUserName()) && dto.getUserName().trim().length() > 0)
                                userNameEt.setText(dto.getUserName());
                            if (!TextUtils.isEmpty(dto.getPassWord()) && dto.getPassWord().trim().length() > 0)
                                userPwdEt.setText(dto.getPassWord());
                            if (!TextUtils.isEmpty(dto.getIP()) && dto.getIP().trim().length() > 0)
                                userIpEt.setText(dto.getIP());

                        }
                        // An empty dealer password in the config falls back to a fixed value.
                        agentPwd = TextUtils.isEmpty(dto.getAgentPWD()) ? "123456" : dto.getAgentPWD();
                    }
                });

            }
        });
    }

    @Override
    public void init() {
        super.init();
        // These statics are what the dialogs, toasts and callbacks elsewhere in this class use as
        // context.
        BaseActivity.context = this;
        BaseActivity.activity = this;
        setVersionLogo(iv_logo);
        // Registers this activity for login results. onLoginComplete clears it again.
        MyApp.getInstance2().getPttNative().setLoginListener(this);
        // Gives login and onLoggedIn a non-null object before the config file is read.
        writeDto = new DataWriteDto();
        // Both the focus and click listeners show the dealer password dialog until it has been
        // answered correctly. Focus alone would miss taps on an already focused field.
        userPwdEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                L.i("tian", "hasFocus--->" + hasFocus);
                if (hasFocus && !passwordVerified) {
                    // 收起键盘
                    hideKeyboard(context);
                    showPasswordDialog();
                }
            }
        });
        userPwdEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!passwordVerified) {
                    // 收起键盘
                    hideKeyboard(context);
                    showPasswordDialog();
                }
            }
        });
        // init runs after ButterKnife.bind in onCreate, so these logo listeners replace the click
        // and long-click listeners the binding set.
        iv_logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpActivityNotFinish(BaseActivity.context, SettingActivity.class);
            }
        });
        iv_logo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Same map-type dialog as the key 133 handler in onKeyDown.
                DialogHelper.showSelectMapDialog(BaseActivity.activity, new DialogHelper.ConfirmDialogCallback<String>() {
                    @Override
                    public void onOK(Dialog dialog, String result) {

                        L.i(logTag3, "MAP  " + AppConstants.initializedFlag);

                        MySharedPreferencesUtil.setMapType(BaseActivity.context, AppConstants.initializedFlag);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                return true;
            }
        });
    }

}
