/*
 * Runs a device programming session over AT command strings sent through the native PTT object,
 * and shows the progress. When an IP was passed in, init sends it with an empty id and pwd;
 * otherwise it loads the saved IP from file and only shows it. It then sends the device number.
 * The native side answers through CodeListener: showCodeTxtOne parses config pairs into writeDto
 * and shows its IP, and showCodeTxtTwo parses the passwords and saves writeDto to file. The start,
 * success, failure and timeout callbacks update the status text. Retry is blocked after a failure
 * until the next onCodeStart.
 */
package cn.alveto.tytptt.ui.minidevice.code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.model.DataWriteDto;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.SwapHex;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.file.MainFilesUtils;
import cn.alveto.tytptt.util.listener.CodeListener;
import cn.alveto.tytptt.util.listener.CodeReadListener;

import com.telvedor.utillgclib.util.CusBgToast;
import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;
import com.zalsaren.library.focus.AbsFocusEffectView;
import com.zalsaren.library.focus.FocusEffectViewUtil;

import java.util.ArrayList;
import java.util.List;

public class SmallWriteCodeActivity extends UserBaseActivity implements CodeListener {
    @BindView(R.id.code_retry_btn)
    public Button codeRetryBtn; // 重试按钮
    /**
     * title信息
     */
    @BindView(R.id.m_title)
    public TextView mTitle;
    @BindView(R.id.code_txt_top)
    public View topView;
    @BindView(R.id.small_code_txt_0_tv)
    public TextView smallCodeTxt0Tv;
    @BindView(R.id.small_code_txt_0_rl)
    public RelativeLayout smallCodeTxt0Rl;
    @BindView(R.id.small_code_txt_01_tv)
    public TextView smallCodeTxt01Tv;
    @BindView(R.id.small_code_txt_01_rl)
    public RelativeLayout smallCodeTxt01Rl;
    @BindView(R.id.small_code_txt_4_tv)
    public TextView smallCodeTxt4Tv;
    @BindView(R.id.small_code_txt_4_rl)
    public RelativeLayout smallCodeTxt4Rl;


    /**
     * Collects values from both parse callbacks; showCodeTxtTwo saves it, so values from
     * showCodeTxtOne reach the file only if that callback ran first.
     */
    public DataWriteDto writeDto;
    /**
     * Filled from the "IP" extra in onCreate before init runs; it stays null when the extra is
     * absent.
     */
    public String initialIp;
    List<String> back = new ArrayList<>();

    public AbsFocusEffectView focusEffectView;
    public boolean writeFailed = false;   //控制显示toast

    @Override
    public void init() {
        super.init();
        // Sets shared flags in AppConstants that other code reads; onResume sets
        // locationUploadEnabled again.
        AppConstants.locationUploadEnabled = true;

        mImmersionBar.titleBar(R.id.code_txt_top).init();
        mTitle.setText(ResUtil.getString(R.string.script_title));

        AppConstants.micMuted = true;

        smallCodeTxt0Tv.setText(ResUtil.getString(R.string.script_01));
        // A new object on every init, so a retry discards the values parsed earlier.
        writeDto = new DataWriteDto();
        // Registers this activity so that the CodeListener methods below are called; each of them
        // posts its view work with runOnUiThread.
        MyApp.getInstance2().getPttNative().setCodeListener(this);

        if (!TextUtils.isEmpty(initialIp)) {     //当ip不为空时，填写IP并读指令
            smallCodeTxt4Tv.setText(initialIp);
            String sending_code = "010000";
            String config = "ip=" + initialIp + ";";
            sending_code += SwapHex.stringToHex(config);
            sending_code += SwapHex.stringToHex("id=;");
            sending_code += SwapHex.stringToHex("pwd=;");
            sending_code += "\r\n";
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(sending_code);
        } else {
            // Loads the stored data asynchronously; a null result or an empty IP shows nothing,
            // and any other IP is set on the UI thread.
            MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                @Override
                public void onRead(DataWriteDto data) {
                    if (data == null || TextUtils.isEmpty(data.getIP())) {
                        return;
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            smallCodeTxt4Tv.setText(data.getIP());
                        }
                    });
                }
            });
        }

        // A null device number stops init with a status text and a toast, so no ID command is
        // sent.
        String imei = getDeviceNumber();

        if (imei == null) {
            smallCodeTxt0Tv.setText(ResUtil.getString(R.string.script_0));
            CusBgToast.showToast(ResUtil.getString(R.string.script_toast_04));
            return;
        }

        smallCodeTxt01Tv.setText(imei);

        L.e("xx", "imei " + imei);

        String sending_code = "450000"; // 写ID
        // The device number is hex-encoded after the prefix and ended with CRLF, the same layout
        // as the IP command.
        sending_code += SwapHex.stringToHex(imei);
        sending_code += "\r\n";
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(sending_code); //发送ID
    }

    @Override
    public void initView() {
        super.initView();
    }

    @OnClick(R.id.code_retry_btn)
    public void onViewClicked() {
        // After a failure, retry shows only a toast; otherwise it reruns init, which resends the
        // commands and replaces writeDto.
        if (writeFailed) {
            CusBgToast.showToast(ResUtil.getString(R.string.script_fail));
            return;
        }
        init();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        focusEffectView = FocusEffectViewUtil.a(this);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.activity_small_write_code);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // initialIp must be set before init, because init decides on it which command to send.
        if (intent.hasExtra("IP")) {
            initialIp = intent.getStringExtra("IP");
        }
        init();
        initView();
    }

    @Override
    public void onDestroy() {
        if (null != focusEffectView) {
            focusEffectView.f();
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super is called inside the Back check before the exit command, so the base class also
        // handles Back before the exit command is sent.
        //点击退出键要做的操作
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is always consumed after the exit command, whatever the base class returns.
            super.onKeyDown(keyCode, event);
            //发送编码 退出编程
            String sending_code = "52000000";
            sending_code += "\r\n";
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(sending_code);

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        AppConstants.locationUploadEnabled = true;
        super.onResume();
    }

    @Override
    public void showCodeTxtOne(String config) {
        //  config : ip=...;gps=1;inv=0;id=...;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] txts = config.split(";");
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < txts.length; i++) {
                        dataList.add(txts[i]);
                    }
                    for (String txt : dataList) {
                        // Only strings[1] is used, so in "id=a=b" the value read is "a".
                        String[] strings = txt.split("=");
                        // Any pair without a value is skipped, and the later pairs are still
                        // parsed.
                        if (strings.length < 2) {
                            continue;
                        }

                        // The tests run on the whole "key=value" text in the order ip, id, gps,
                        // inv, so the first of these names found anywhere in the pair decides
                        // which setter runs.
                        if (txt.contains("ip")) {
                            writeDto.setIP(strings[1]);
                        } else if (txt.contains("id")) {
                            writeDto.setUserName(strings[1]);
                        } else if (txt.contains("gps")) {
                            try {
                                // 1 sets true and any other number sets false; text that is not a
                                // number leaves the old value.
                                int gps = Integer.parseInt(strings[1]);
                                writeDto.setLocation(gps == 1 ? true : false);
                            } catch (Exception e) {
                            }
                        } else if (txt.contains("inv")) {
                            try {
                                int inv = Integer.parseInt(strings[1]);
                                writeDto.setTempCall(inv == 1 ? true : false);
                            } catch (Exception e) {
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showNormalToast(ResUtil.getString(R.string.script_toast_03));
                } finally {
                    // The finally block always shows the done toast, even right after the error
                    // toast, and it always refreshes the IP text from writeDto.
                    showNormalToast(ResUtil.getString(R.string.script_toast_02));
                    AppConstants.micMuted = true;
                    updateIpText();
                }
            }
        });
    }

    @Override
    public void showCodeTxtTwo(String password) {

        //password : age=...;pwd=...;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    String[] txts = password.split(";");
                    List<String> dataList = new ArrayList<>();
                    for (int i = 0; i < txts.length; i++) {
                        dataList.add(txts[i]);
                    }
                    for (String txt : dataList) {
                        String[] strings = txt.split("=");
                        // Pairs without a value are skipped here instead of ending the loop,
                        // as in showCodeTxtOne.
                        if (strings.length > 1) {

                            // "age" is tested before "pwd", and pairs matching neither are
                            // ignored.
                            if (txt.contains("age")) {
                                writeDto.setAgentPWD(strings[1]);
                            } else if (txt.contains("pwd")) {
                                writeDto.setPassWord(strings[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Saves even when parsing threw, writing whatever writeDto holds at that
                    // moment.
                    saveWriteDtoAsync(); //保存读出来的数据
                }
            }
        });
    }

    @Override
    public void onCodeTimeout() { //通讯编程超时
        // A timeout only shows a toast; writeFailed is unchanged, so retry stays allowed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNormalToast(ResUtil.getString(R.string.script_toast_time_out));
            }
        });
    }

    /**
     * Posts the file write to the UI thread with the current writeDto.
     */
    public final void saveWriteDtoAsync() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainFilesUtils.writeDataFile(writeDto);
            }
        });
    }

    /**
     * Shows writeDto's IP after it has been parsed; a null IP leaves the text empty.
     */
    public final void updateIpText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smallCodeTxt4Tv.setText(writeDto.getIP());
            }
        });
    }

    @Override
    public void onCodeSuccess() {
        // Success closes the screen after the toast.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNormalToast(ResUtil.getString(R.string.script_toast_done));
                finish();
            }
        });
    }


    @Override
    public void onCodeFailed() {
        // Blocks the retry button for the rest of this screen's life; only onCodeStart clears it.
        writeFailed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNormalToast(ResUtil.getString(R.string.script_toast_fail));
                smallCodeTxt0Tv.setText(ResUtil.getString(R.string.script_fail));
            }
        });
    }

    @Override
    public void onCodeStart() {
        // Clears the failure flag so that the retry button works again.
        writeFailed = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showNormalToast(ResUtil.getString(R.string.script_0));
                smallCodeTxt0Tv.setText(ResUtil.getString(R.string.script_0));
            }
        });
    }

}
