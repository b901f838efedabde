/*
 * Runs a key-operated login screen that takes a user name, password and server IP, sends them to
 * the native PTT layer as a hex-encoded command, and reacts to its login callbacks. The text
 * fields get their input from KeybordActivity by request code instead of the soft keyboard. The
 * password field sits behind a dealer password check until isAgent is set. onAction2Granted builds
 * and sends the command and sets isLogin; onLoggedIn stores the credentials and writeDto only
 * while that flag is set, and onLoginComplete moves on to SmallPttActivity. Up and down keys move
 * a selection index across five controls, and onResume loads the saved data file when isTXAudio is
 * set and registers restart and exit handlers that close every activity and restart the app.
 */
package cn.alveto.tytptt.ui.minidevice;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.model.UserInfo;
import cn.alveto.tytptt.ui.minidevice.code.SmallWriteCodeActivity;
import cn.alveto.tytptt.ui.minidevice.ptt.SmallPttActivity;
import cn.alveto.tytptt.ui.minidevice.setting.SmallSettingActivity;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.data.MySP;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeReadListener;
import cn.alveto.tytptt.util.listener.ExitRestartListener;
import cn.alveto.tytptt.util.listener.LoginListener;
import cn.alveto.tytptt.util.record.FileUtils;
import cn.alveto.tytptt.util.view.widget.SmallDialogHelper;

import com.telvedor.utillgclib.R;
import com.telvedor.utillgclib.util.CheckNetwork;
import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Login screen for small devices, navigated with hardware keys.
 */
public class SmallLoginActivity extends UserBaseActivity implements LoginListener {
    /**
     * Login button, selection index 2; focusLoginButton makes it the starting focus.
     */
    @BindView(R.id.logionUserBtn)
    Button logionUserBtn;
    /**
     * Write button, selection index 4; its click opens SmallWriteCodeActivity, or restarts the app
     * once an account update has been reported.
     */
    @BindView(R.id.logionWriteBtn)
    Button logionWriteBtn;
    private String tag = "SmallLoginActivity";
    /**
     * command keeps the full login command from the last onAction2Granted so onLoggedIn can save
     * it with the user; the other three hold its hex-encoded ip, id and pwd segments.
     */
    private String command = "", ipCommand = "", idCommand = "", pwdCommand = "";
    /**
     * isLogin is true only between sending a login command and the next onLoggedIn or
     * onLoginError. isAgent unlocks direct password editing once the dealer password is accepted.
     * loginError, set by onAccountUpdated, turns the write button into an app restart.
     */
    private boolean isLogin = false, isAgent = false, loginError = false;
    /**
     * Compared with the dealer password typed for request 1006; it is filled by loadSavedUserData,
     * so until that read finishes it is null and only the built-in literal matches.
     */
    private String agentPassword;
    /**
     * Saved settings from the data file; onAction2Granted copies the entered fields into it and
     * onLoggedIn writes it back to the file.
     */
    private DataWriteDto writeDto;
    /**
     * Key-focus position from 0 to 4: user name, password, login button, set-IP button, write
     * button.
     */
    private int selectIndex = 0;

    @BindView(R.id.userNameEt)
    EditText userNameEt;
    @BindView(R.id.userIpEt)
    EditText userIpEt;
    @BindView(R.id.userPwdEt)
    EditText userPwdEt;
    @BindView(R.id.logionSetIPBtn)
    Button logionSetIPBtn;
    @BindView(R.id.signIv)
    ImageView signIv;
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvUserPed)
    TextView tvUserPed;

    /**
     * Starts the screen from any context with no extras or flags.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SmallLoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void init() {
        super.init();
        // Marks the login page as active; onResume sets it again each time the screen comes back.
        AppConstants.isOnLoginPage = true;

        context = this;
        activity = this;
        createDir(FileUtils.rootPath);
        // Registers this activity as the native layer's login listener so the LoginListener
        // callbacks reach it; onLoginComplete and the restart paths detach it.
        MyApp.getInstance2().getPttNative().setLoginListener(this);
        // The fields take input only through KeybordActivity, so the soft keyboard is turned off
        // on focus.
        disableShowInput(userNameEt);
        disableShowInput(userPwdEt);
        MainFilesUtils.copyDataFile(this);

        // With this flag set, the next onResume loads the saved user data from the data file.
        AppConstants.isTXAudio = true;
        // Defaults until loadSavedUserData replaces this object with the file contents.
        writeDto = new DataWriteDto();

        // The sign image is chosen by the device model checks isVVk and isV3.
        if (isVVk() || isV3()) {
            signIv.setImageResource(2131231423);
        } else {
            signIv.setImageResource(2131231420);
        }
        // Starts with the login button selected at index 2, so one press of down reaches the
        // set-IP button.
        focusLoginButton();

    }

    @Override
    public void initView() {
        super.initView();
        // Each field opens KeybordActivity with its own request code, and onActivityResult routes
        // the typed text back by that code.
        userNameEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startKeyboardForResult(1002);
            }
        });
        userPwdEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until a dealer password is accepted, a tap first asks for it under code 1006;
                // after that the password editor opens directly with 1003.
                if (isAgent) {
                    startKeyboardForResult(1003);
                } else {
                    startKeyboardForResult(1006);
                }
            }
        });
        userIpEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startKeyboardForResult(1004);
            }
        });
    }

    @Override
    public void onLoginError(final String loginTips) {
        // Clears isLogin so a later onLoggedIn is not taken as a login started here, then drops
        // the loading dialog and shows the message; the UI work is posted to the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isLogin = false;
                loadDiss();
                showToast(context, loginTips);
            }
        });
    }

    @Override
    public void onAccountUpdated(final String loginTips) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // From here on the write button restarts the app instead of opening the write-code
                // screen.
                loginError = true;
                MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("05000000\n");
                loadDiss();
                showToast(context, loginTips);
            }
        });
    }

    @Override
    public void onLoginComplete() {
        L.e("xx", "语音  loginJump");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Detaches this activity as login listener before moving on to the PTT screen.
                MyApp.getInstance2().getPttNative().setLoginListener(null);
                loadDiss();
                showToast(context, ResUtil.getString(2131820737));
                Intent intent = new Intent(context, SmallPttActivity.class);
                // Tells SmallPttActivity that it was opened right after a login.
                intent.putExtra("isLogin", true);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onLoggedIn(final String usrName) {
        L.e("xx", "sendShowName   AppConstants.isOutLineStatus " + AppConstants.isOutLineStatus + "  isLogin " + isLogin);
        // Only a login started by onAction2Granted is saved; any other logged-in report shows a
        // message, sends a fixed command and restarts the app.
        if (isLogin) {
            isLogin = false;
            // With no stored user, or a different one, the stored preferences are reset before the
            // new user's data is saved.
            if (TextUtils.isEmpty(MySharedPreferencesUtil.getUserName(this))
                    || !userNameEt.getText().toString().trim().equals(MySharedPreferencesUtil.getUserName(this))) {
                MySP.reset(this);
            }

            MySP.setUserLoginInfo(MyApp.getInstance2(), command);
            MySharedPreferencesUtil.setUserName(MyApp.getInstance2(), userNameEt.getText().toString().trim());

            MySP.setUserLogin(MyApp.getInstance2(), true);
            // The user is added to the saved list only when no entry already has the same trimmed
            // name, so repeated logins do not create duplicates.
            boolean isHave = false;
            List<UserInfo> userInfos = MySP.getUserInfoList(MyApp.getInstance2());
            for (UserInfo info : userInfos) {
                if (info.getUserName().equals(userNameEt.getText().toString().trim())) {
                    isHave = true;
                    break;
                }
            }
            if (!isHave) {
                userInfos.add(new UserInfo(userNameEt.getText().toString(), userPwdEt.getText().toString(), userIpEt.getText().toString(), command, usrName));
                MySP.setUserInfoList(MyApp.getInstance2(), userInfos);
            }
            // Saves the values that onAction2Granted copied into writeDto.
            MainFilesUtils.writeDataFile(writeDto);
            MySharedPreferencesUtil.setNowUserName(MyApp.getInstance2(), usrName);
            L.e("lgc", MySharedPreferencesUtil.getNowUserName(BaseActivity.context) + "登录时候  设置已登录资料   " + MySP.getUserInfoList(MyApp.getInstance2()).size());
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showNormalToast(ResUtil.getString(2131821027));
                    loadDiss();
                    // The teardown runs 1000 ms after this command is sent and the message is
                    // shown: the listener is cleared, state is reset and every activity is closed
                    // before the restart.
                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MyApp.getInstance2().getPttNative().setLoginListener(null);
                            AppConstants.resetState();
                            ActivityStack.getInstance().exitAll();
                            restartApp();
                        }
                    }, 1000);

                }
            });
        }


    }

    /**
     * 禁止编辑框软件盘弹出
     *
     * @param editText
     */
    public void disableShowInput(EditText editText) {
        // Calls setShowSoftInputOnFocus(false) through reflection; if the method is missing or the
        // call fails, the error is only printed and the field keeps its default behaviour.
        try {
            Method setShowSoftInputOnFocus;
            setShowSoftInputOnFocus = editText.getClass().getMethod("setShowSoftInputOnFocus", boolean.class);
            setShowSoftInputOnFocus.setAccessible(true);
            setShowSoftInputOnFocus.invoke(editText, false);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction2Granted() {
        // Fields are checked in the order name, password, IP; the first empty one shows its own
        // message and nothing is sent.
        if (userNameEt.getText().toString().isEmpty()) {
            showNormalToast(ResUtil.getString(2131820733));
            return;

        } else if (userPwdEt.getText().toString().isEmpty()) {
            showNormalToast(ResUtil.getString(2131820734));
            return;

        } else if (userIpEt.getText().toString().isEmpty()) {
            showNormalToast(ResUtil.getString(2131820735));
            return;

        } else {
            loadDialog(ResUtil.getString(2131820736));
            // Set before sending so onLoggedIn knows this login came from here.
            isLogin = true;
            ipCommand = SwapHex.stringToHex("ip=" + userIpEt.getText().toString() + ";");
            idCommand = SwapHex.stringToHex("id=" + userNameEt.getText().toString() + ";");
            pwdCommand = SwapHex.stringToHex("pwd=" + userPwdEt.getText().toString() + ";");
            writeDto.setIP(userIpEt.getText().toString());
            writeDto.setUserName(userNameEt.getText().toString());
            writeDto.setPassWord(userPwdEt.getText().toString());
            // gps and inv come from the flags in writeDto, written as 1 or 0.
            String locationCommand = SwapHex.stringToHex("gps=" + (writeDto.isLocation() ? 1 : 0) + ";");
            String isTempCommand = SwapHex.stringToHex("inv=" + (writeDto.isTempCall() ? 1 : 0) + ";");
            // The fixed prefix 0100 and 00 comes first, then the five hex segments in the order
            // ip, id, pwd, gps, inv, ending with CRLF.
            command = "0100" + "00" + ipCommand + idCommand + pwdCommand + locationCommand + isTempCommand + "\r\n";
            L.e("xx", "sendTxt");
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(command);
            // A second fixed command follows the login command at once; the restart handler sends
            // the same pair pattern.
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000\r\n");
        }
    }

    private void startKeyboardForResult(int requestCode) {
        Intent intent = new Intent(context, KeybordActivity.class);
        // The request code decides which field's text is preloaded and the type extra. Code 1006
        // starts empty and also sets the isAgent extra. Any other code starts the activity with no
        // extras.
        switch (requestCode) {
            case 1002:
                intent.putExtra("name", userNameEt.getText().toString());
                intent.putExtra("type", 0);
                break;
            case 1003:
                intent.putExtra("name", userPwdEt.getText().toString());
                intent.putExtra("type", 1);
                break;
            case 1004:
                intent.putExtra("name", userIpEt.getText().toString());
                intent.putExtra("type", 0);
                break;
            case 1006:
                intent.putExtra("name", "");
                intent.putExtra("type", 1);
                intent.putExtra("isAgent", true);
                break;
        }
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case writes the returned txt extra into the field that asked for it; only 1005
        // checks resultCode and null data.
        switch (requestCode) {
            case 1002:
                String txtName = data.getStringExtra("txt");
                userNameEt.setText(txtName);
                break;
            case 1003:
                String txtPwd = data.getStringExtra("txt");
                userPwdEt.setText(txtPwd);
                break;
            case 1006:
                String denlerPwd = data.getStringExtra("txt");
                // Accepted when the text is non-empty and equals agentPassword or the built-in
                // literal; then isAgent is set and the real password editor opens with 1003.
                // Otherwise an error message is shown.
                if (!(TextUtils.isEmpty(denlerPwd) || (!denlerPwd.equals(agentPassword) && !denlerPwd.equals("DEALER_MASTER_PASSWORD")))) {
                    isAgent = true;
                    startKeyboardForResult(1003);
                } else {
                    showNormalToast(ResUtil.getString(2131820937));
                }
                break;
            case 1004:
                String txtIP = data.getStringExtra("txt");
                userIpEt.setText(txtIP);
                break;
            case 1005:
                // Code 1005 sets the IP only on RESULT_OK with non-null data and a non-empty IP
                // extra.
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        String ipValue = data.getStringExtra("IP");
                        if (!TextUtils.isEmpty(ipValue)) {
                            userIpEt.setText(ipValue);
                        }
                    }
                }
                break;

        }
    }

    /**
     * The numeric id shares the write button's branch.
     */
    @OnClick({R.id.logion_user_btn, 2131297380, R.id.logion_write_btn, R.id.logion_set_IP_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.logion_user_btn:
                // Login and write both need the network check to pass; the set-IP dialog does not.
                if (CheckNetwork.checkNetwork2(SmallLoginActivity.this)) {
                    onAction2Granted();
                }
                break;
            case R.id.logion_write_btn:
            case 2131297380:
                if (CheckNetwork.checkNetwork2(SmallLoginActivity.this)) {
                    // After onAccountUpdated, the write button sends a fixed command, closes every
                    // activity and restarts the app.
                    if (loginError) {
                        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
                        ActivityStack.getInstance().exitAll();
                        restartApp();
                    } else {
                        String ipContentTemp = userIpEt.getText().toString();
                        if (ipContentTemp.equals(writeDto.getIP())) {
                            ipContentTemp = "";
                        }
                        jumpActivityNotFinish1(context, SmallWriteCodeActivity.class, ipContentTemp);
                    }
                }

                break;
            case R.id.logion_set_IP_btn:
                // The dialog is preloaded with the current IP, and only a non-empty result
                // replaces the field.
                SmallDialogHelper.showSettingIP(SmallLoginActivity.this, userIpEt.getText().toString(), new SmallDialogHelper.ConfirmDialogCallback<String>() {
                    @Override
                    public void onOK(Dialog dialog, String cast) {
                        if (!TextUtils.isEmpty(cast)) {
                            L.i(tag, "ip--->" + cast);
                            userIpEt.setText(cast);
                        }
                    }
                });
                break;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures of the stack cleanup are ignored, so the screen still opens.
        try {
            ActivityStack.getInstance().exitIsNotHaveMain(SmallLoginActivity.class);
        } catch (Exception e) {
        }
        ActivityStack.getInstance().addActivity(this);

        // Layout and ButterKnife binding come before init and initView because both use the bound
        // views.
        setContentView(2131492935);
        ButterKnife.bind(this);
        init();
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here, so the back key never leaves this screen.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        L.e(tag, "onKeyDown--->" + keyCode);
        // Only up and down are handled and consumed; the other listed keys are logged and passed
        // to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_F1:
                L.e("你按下 home方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e("你按下 左方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                L.e("你按下 右方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");
                //编辑框获得焦点 键盘处理 自动焦点获得
                focusPrevious();
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");
                focusNext();
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e("你按下 中间键..");
                break;
            case KeyEvent.KEYCODE_ENTER:
                L.e("KEYCODE_ENTER..");
                break;
            case 264:
                L.e("你按下 p1方向键..");
                break;
            case 265:
                L.e("你按下 p2方向键..");
                break;
            case 266:
                L.e("你按下 p3方向键..");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void focusNext() {
        // Moves one control forward and stops at 4; from 4 the index stays 4 and does not wrap to
        // 0.
        selectIndex++;
        if (selectIndex > 4) {
            selectIndex = 4;
        }
        // All highlights are cleared before the selected control is marked, so only one control
        // stands out.
        tvUserName.setTextColor(getResources().getColor(R.color.black52));
        tvUserPed.setTextColor(getResources().getColor(R.color.black52));
        logionSetIPBtn.setBackground(null);
        logionWriteBtn.setBackground(null);
        switch (selectIndex) {
            case 0:
                tvUserName.setTextColor(getResources().getColor(com.pritedor.libwebrtc.R.color.black));
                tvUserName.setTextColor(getResources().getColor(R.color.black52));
                userNameEt.requestFocus();
                userNameEt.setFocusable(true);
                break;
            case 1:
                tvUserPed.setTextColor(getResources().getColor(com.pritedor.libwebrtc.R.color.black));
                userPwdEt.requestFocus();
                userPwdEt.setFocusable(true);
                break;
            case 2:
                logionUserBtn.requestFocus();
                logionUserBtn.setFocusable(true);
                break;
            case 3:
                logionSetIPBtn.requestFocus();
                logionSetIPBtn.setFocusable(true);
                logionSetIPBtn.setBackground(ResUtil.getDrawable(2131231402));
                break;
            case 4:
                logionWriteBtn.requestFocus();
                logionWriteBtn.setFocusable(true);
                logionWriteBtn.setBackground(ResUtil.getDrawable(2131231402));
                break;
        }
    }

    public void focusPrevious() {
        // Moves one control back and stops at 0; from 0 it stays 0.
        selectIndex--;
        if (selectIndex <= 0) {
            selectIndex = 0;
        }
        tvUserName.setTextColor(getResources().getColor(R.color.black52));
        tvUserPed.setTextColor(getResources().getColor(R.color.black52));
        logionSetIPBtn.setBackground(null);
        logionWriteBtn.setBackground(null);
        switch (selectIndex) {
            case 0:
                tvUserName.setTextColor(getResources().getColor(com.pritedor.libwebrtc.R.color.black));
                userNameEt.requestFocus();
                userNameEt.setFocusable(true);
                break;
            case 1:
                tvUserPed.setTextColor(getResources().getColor(com.pritedor.libwebrtc.R.color.black));
                userPwdEt.requestFocus();
                userPwdEt.setFocusable(true);
                break;
            case 2:
                logionUserBtn.requestFocus();
                logionUserBtn.setFocusable(true);
                break;
            case 3:
                logionSetIPBtn.requestFocus();
                logionSetIPBtn.setFocusable(true);
                logionSetIPBtn.setBackground(ResUtil.getDrawable(2131231402));
                break;
            case 4:
                logionWriteBtn.requestFocus();
                logionWriteBtn.setFocusable(true);
                logionWriteBtn.setBackground(ResUtil.getDrawable(2131231402));
                break;
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        L.e(tag, "onKeyLongPress--->" + keyCode);
        // A long press of F1 opens the settings screen; the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_F1) {
            jumpActivityNotFinish(context, SmallSettingActivity.class);
        }
        return super.onKeyLongPress(keyCode, event);
    }

    public void focusLoginButton() {
        // Keeps selectIndex in step with the focused control, so the next up or down moves from
        // the login button.
        selectIndex = 2;
        logionUserBtn.requestFocus();
        logionUserBtn.setFocusable(true);
    }

    private void loadSavedUserData() {
        // The file is read asynchronously, and the fields are filled on the UI thread.
        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
            @Override
            public void onRead(final DataWriteDto dto) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // writeDto is replaced by the file contents, so later logins edit this
                        // object.
                        writeDto = dto;
                        L.e("xx", "设置值 " + dto.toString());
                        // Name and password are filled only when the stored values hold non-space
                        // characters.
                        if (!TextUtils.isEmpty(dto.getUserName()) && writeDto.getUserName().trim().length() > 0) {
                            userNameEt.setText(dto.getUserName());
                        }
                        if (!TextUtils.isEmpty(dto.getPassWord()) && dto.getPassWord().trim().length() > 0) {
                            userPwdEt.setText(dto.getPassWord());
                        }
                        // An empty stored IP leaves the field as it is, while a blank but
                        // non-empty one falls back to LibConfig.serverHost().
                        if (!TextUtils.isEmpty(dto.getIP())) {
                            if (dto.getIP().trim().length() > 0) {
                                userIpEt.setText(dto.getIP());
                            } else {
                                userIpEt.setText(LibConfig.serverHost());
                            }
                        }
                        // If no dealer password is stored, a fixed default is used.
                        agentPassword = TextUtils.isEmpty(dto.getAgentPWD()) ? "123456" : dto.getAgentPWD();
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {

        AppConstants.isOnLoginPage = true;
        super.onResume();
        // The native restart and exit handlers are registered again on each resume.
        MyApp.getInstance2().getPttNative().setExitRestartListener(new ExitRestartListener() {
            @Override
            public void onRestart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AppConstants.isExit = true;
                        boolean isTXAudio = AppConstants.isTXAudio;
                        MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                            @Override
                            public void onRead(DataWriteDto dto) {

                                // With saved data, the dealer password is sent as an age= segment
                                // after the prefix 47 and 0000, followed by the same trailing
                                // command used at login; without data, a different fixed command
                                // is sent.
                                if (dto != null) {
                                    String command = "47" + "0000" + SwapHex.stringToHex("age=" + dto.getAgentPWD() + ";") + "\r\n";
                                    L.i("loginActivity", "上传经销商密码");
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(command);
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("00000000\r\n");
                                } else {
                                    MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("04000000\n");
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
                        // Sets isTXAudio again, dismisses the dialog, resets state, closes every
                        // activity and restarts the app.
                        AppConstants.isTXAudio = true;
                        loadDiss();
                        CusBgToast.showToast(ResUtil.getString(2131821049));
                        AppConstants.resetState();
                        ActivityStack.getInstance().exitAll();
                        restartApp();
                    }
                });
            }
        });
        // Saved data loads only while isTXAudio is set, and the flag is cleared at once, so coming
        // back to this screen does not overwrite edited fields; init and onExit set it again.
        if (AppConstants.isTXAudio) {
            AppConstants.isTXAudio = false;
            loadSavedUserData();
        }
    }
}
