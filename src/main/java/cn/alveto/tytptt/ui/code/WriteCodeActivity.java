/*
 * Runs a programming session with the PTT native layer and shows its progress. On start, init
 * sends a configuration command built from the "IP" intent extra, or else shows the IP from the
 * saved data file, and then sends a device-number command. After that, the CodeListener callbacks
 * drive the screen. They share state: busy gates the retry button, exitAllowed decides whether
 * finish really closes, and writeData collects parsed values that are shown or saved. Back and the
 * toolbar arrow only send a command; the screen closes once onCodeSuccess sets exitAllowed and
 * calls finish.
 */
package cn.alveto.tytptt.ui.code;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.ResUtil;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 一代codeactivity
 */
public class WriteCodeActivity extends UserBaseActivity implements CodeListener {
    /**
     * ButterKnife.bind in onCreate fills these view fields through WriteCodeActivity_ViewBinding,
     * so they are null before that call.
     */
    @BindView(R.id.base_title_f_tv)
    public TextView fTitleTv;
    @BindView(R.id.base_title_r_tv)
    public TextView rTitleTv;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;

    @BindView(R.id.top_view)
    public View topView;
    @BindView(R.id.code_retry_btn)
    public Button codeRetryBtn;
    /**
     * Shows the device number that init sends.
     */
    @BindView(R.id.rev_one_code_substr01_txt_tv)
    public TextView smallCodeTxt01Tv;
    /**
     * Status line; it switches between the available, in-progress and reading texts.
     */
    @BindView(R.id.rev_one_code_substr0_txt_tv)
    public TextView smallCodeTxt0Tv;
    /**
     * Shows the IP, either from the intent extra or from the saved data file.
     */
    @BindView(R.id.rev_one_code_substr4_txt_tv)
    public TextView smallCodeTxt4Tv;
    @BindView(R.id.tv_status)
    public TextView tvStatus;


    public String logTag4 = "WriteCodeActivity";
    /**
     * Set only when the launching intent has an "IP" extra; when non-empty, init sends it instead
     * of reading the data file.
     */
    public String intentIp;
    /**
     * Replaced with a fresh object on every init, so a retry drops values parsed in the previous
     * round.
     */
    public DataWriteDto writeData;

    /**
     * While false, finish sends a command and the activity stays open; onCodeSuccess sets it true
     * so the next finish really closes.
     */
    public boolean exitAllowed = false;
    /**
     * Set by onCodeStart and cleared by onCodeFailed and onCodeTimeout. While true, the retry button shows a toast
     * instead of sending the commands again.
     */
    public boolean busy = false;


    @OnClick({R.id.code_retry_btn})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.code_retry_btn:
                // A tap while busy only shows the in-progress toast; otherwise init restarts the
                // whole send sequence.
                if (busy) {
                    Toast.makeText(context, R.string.text_write_code_toast, Toast.LENGTH_SHORT).show();
                } else {
                    init();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly: it goes through finish with exitAllowed false.
        exitAllowed = false;
        finish();
    }

    @Override
    public void finish() {
        // Runs on every call, so the screen may sleep even when the activity stays open.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (!exitAllowed) {
            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd("52000000\r\n");

        } else {

            super.finish();
        }
    }

    @Override
    public void init() {
        super.init();
        // Mutes the microphone flag at the start of every session, including retries.
        AppConstants.micMuted = true;
        writeData = new DataWriteDto();
        if (!TextUtils.isEmpty(intentIp)) {
            smallCodeTxt4Tv.setText(intentIp);
            StringBuilder stringBuilder = new StringBuilder();
            // The command is the fixed prefix, then the hex text of "ip=<ip>;", "id=;" and
            // "pwd=;", then CRLF; id and pwd are always sent empty.
            stringBuilder.append("010000");
            //程控VALUE：ip=192.168.18.139;id=;pwd=;
            stringBuilder.append(SwapHex.stringToHex("ip=" + intentIp + ";"));
            stringBuilder.append(SwapHex.stringToHex("id=;"));
            stringBuilder.append(SwapHex.stringToHex("pwd=;"));
            stringBuilder.append("\r\n");
            String newAtCmd = stringBuilder.toString();

            MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(newAtCmd);
        } else {
            // The read is asynchronous and its callback may come off the UI thread, so the text
            // update is posted; a null result or empty IP leaves the view unchanged.
            MainFilesUtils.readDataFileAsync(new CodeReadListener() {
                @Override
                public void onRead(DataWriteDto data) {
                    if (data != null && !TextUtils.isEmpty(data.getIP())) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                smallCodeTxt4Tv.setText(data.getIP());
                            }
                        });
                    }
                }
            });
        }

        // Registered before the device-number check, so callbacks still arrive when the command
        // below is skipped.
        MyApp.getInstance2().getPttNative().setCodeListener(this);

        String imei = getDeviceNumber();

        // A placeholder only; onResume runs after onCreate and overwrites this line.
        smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_code_read));
        // With no device number, the device-number command is not sent and the status falls back
        // to "available".
        if (imei == null) {
            Toast.makeText(context, R.string.text_cant_get_numbererr, Toast.LENGTH_SHORT).show();
            smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_available));
            return;
        }

        smallCodeTxt01Tv.setText(imei);
        L.e(logTag4, "imei " + imei);
        StringBuilder stringBuilder = new StringBuilder();
        // Same layout as the IP command: fixed prefix, hex text of the device number, CRLF.
        stringBuilder.append("450000");
        stringBuilder.append(SwapHex.stringToHex(imei));
        stringBuilder.append("\r\n");
        String newAtCmd = stringBuilder.toString();
        MyApp.getInstance2().getPttNative().pttNativeSendAtCmd(newAtCmd);
    }

    @Override
    public void onResume() {
        super.onResume();
        fTitleTv.setText(ResUtil.getString(R.string.text_write_title));
        tvStatus.setText(R.string.hd120_rev_one_code_substr_txt_tvtxt);
        codeRetryBtn.setText(R.string.code_retry_btn_txt);
        // Rebuilds the status from busy each time the screen returns, so an in-progress session
        // keeps showing as such.
        if (busy) {
            smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_toast));
        } else {
            smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_available));
        }
    }


    @Override
    public void initTitlebar() {
        super.initTitlebar();
        mImmersionBar
                .titleBar(R.id.top_view)
                .addTag("userlist")
                .init();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow behaves like back.
                exitAllowed = false;
                finish();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept on for the whole session; finish clears it.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.one_code_activity);
        ButterKnife.bind(this);
        initTitlebar();
        Intent intent = getIntent();
        // Must be read before init below, which chooses between sending this IP and reading the
        // file.
        if (intent.hasExtra("IP")) {
            intentIp = intent.getStringExtra("IP");
        }
        init();

    }

    @Override
    public void onDestroy() {
        ActivityStack.getInstance().finishActivity(this);
        super.onDestroy();
    }

    /**
     * Posted because callers may be off the UI thread; it shows whatever IP writeData holds at
     * that moment.
     */
    public final void refreshIpText() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                smallCodeTxt4Tv.setText(writeData.getIP());
            }
        });
    }

    /**
     * When called from the UI thread, as in showCodeTxtTwo, runOnUiThread runs the write at once
     * instead of queueing it.
     */
    public final void saveDataFile() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MainFilesUtils.writeDataFile(writeData);
            }
        });

    }

    @Override
    public void onCodeStart() {
        // Set before posting the UI update, so a retry tap is blocked at once.
        busy = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.text_start_write, Toast.LENGTH_SHORT).show();
                smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_toast));
            }
        });

    }

    @Override
    public void onCodeFailed() {
        // Clearing busy lets the retry button send the commands again.
        busy = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.text_write_code_available, Toast.LENGTH_SHORT).show();
                smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_available));
            }
        });
    }

    @Override
    public void showCodeTxtTwo(String snTxt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // 内容含密码，不写入日志
                    L.e(logTag4, "showCodeTxtTwocode");
                    // Entries are split on ";" and then on "="; only the text between the first
                    // and second "=" is kept.
                    String[] temp = snTxt.split(";");
                    List<String> configValue = new ArrayList<>();
                    for (int i = 0; i < temp.length; i++) {
                        configValue.add(temp[i]);
                    }
                    for (String s : configValue) {
                        String[] valueTemp = s.split("=");
                        if (valueTemp.length > 1) {
                            // Matching is by substring and "age" is tested first; for example,
                            // "age=12;pwd=34" sets agentPWD to "12" and passWord to "34".
                            if (s.contains("age")) {
                                writeData.setAgentPWD(valueTemp[1]);
                            } else if (s.contains("pwd")) {
                                writeData.setPassWord(valueTemp[1]);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after a parse error, so whatever was parsed so far is written to
                    // the file.
                    saveDataFile();
                }
            }
        });
    }

    @Override
    public void showCodeTxtOne(String snTxt) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    L.e(logTag4, "showCodeTxtOnecode" + snTxt);
                    String[] temp = snTxt.split(";");
                    List<String> configValue = new ArrayList<>();
                    for (int i = 0; i < temp.length; i++) {
                        configValue.add(temp[i]);
                    }
                    for (String s : configValue) {
                        String[] valueTemp = s.split("=");
                        // 跳过没有值的项
                        if (valueTemp.length < 2) {
                            continue;
                        }
                        // Keys are matched by substring in the order ip, id, gps, inv, and the
                        // first match wins.
                        if (s.contains("ip")) {
                            writeData.setIP(valueTemp[1]);
                        } else if (s.contains("id")) {
                            writeData.setUserName(valueTemp[1]);
                        } else if (s.contains("gps")) {
                            try {
                                // Only the value 1 turns the flag on; other numbers turn it off,
                                // and text that is not a number leaves the old value.
                                int temp1 = Integer.parseInt(valueTemp[1]);
                                writeData.setLocation(temp1 == 1);
                            } catch (Exception e) {
                                // 非数字值忽略
                            }
                        } else if (s.contains("inv")) {
                            try {
                                int temp1 = Integer.parseInt(valueTemp[1]);
                                writeData.setTempCall(temp1 == 1);
                            } catch (Exception e) {
                                // 非数字值忽略
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, R.string.text_read_err, Toast.LENGTH_SHORT).show();
                } finally {
                    // Runs after a parse error too, so the error toast is followed by the end
                    // toast and the IP view is still refreshed.
                    Toast.makeText(context, R.string.text_read_end_ok, Toast.LENGTH_SHORT).show();
                    AppConstants.micMuted = true;
                    refreshIpText();
                }
            }
        });

    }

    @Override
    public void onCodeSuccess() {
        // Set before the post, so the finish call inside the Runnable reaches super.finish.
        exitAllowed = true;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, R.string.code_ok, Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }


    @Override
    public void onCodeTimeout() {
        // busy is cleared here, so the retry button works again after a timeout.
        exitAllowed = false;
        busy = false;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The status goes back to "available", to match the cleared busy flag.
                Toast.makeText(context, R.string.code_time_out, Toast.LENGTH_SHORT).show();
                smallCodeTxt0Tv.setText(ResUtil.getString(R.string.text_write_code_available));
            }
        });
    }
}
