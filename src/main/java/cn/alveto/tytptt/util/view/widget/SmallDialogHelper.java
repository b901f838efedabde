/*
 * Shows a title-less dialog for entering a server IP and reports the typed text through a
 * callback. Tapping the field opens KeybordActivity, and text entered there comes back through an
 * IP listener set on the app's shared native object while the dialog is open. The checkbox swaps
 * the field between the default host from LibConfig and an empty field with a hint. OK and cancel
 * both clear that listener and dismiss; only OK calls the callback.
 */
package cn.alveto.tytptt.util.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.ui.minidevice.KeybordActivity;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.SetIPListener;

import com.telvedor.utillgclib.util.config.LibConfig;

public final class SmallDialogHelper {
    private static String TAG = SmallDialogHelper.class.getSimpleName();

    /**
     * Receives the dialog, which is already dismissed when onOK runs, and the field's text.
     */
    public interface ConfirmDialogCallback<T> {
        public void onOK(Dialog dialog, T value);
    }

    /**
     * The ip value only shapes the hint; with a null or empty ip the layout's own hint stays.
     */
    public static void showSettingIP(final Activity context, final String ip, final ConfirmDialogCallback<String> callback) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_ip, null);
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOwnerActivity(context);

        final EditText et_IP = view.findViewById(R.id.et_IP);
        CheckBox checkBox = view.findViewById(R.id.cb_Default);
        Button cancel = view.findViewById(R.id.cancel);
        Button ok = view.findViewById(R.id.ok);
        if (!TextUtils.isEmpty(ip)) {
            et_IP.setHint(MyApp.getInstance2().getString(R.string.host_IP) + ip);
        }
        checkBox.setText(MyApp.getInstance2().getString(R.string.text_default) + LibConfig.serverHost());

        // Replaces any listener already set on the shared native object. Empty values are ignored,
        // so the field keeps its current text.
        MyApp.getInstance2().getPttNative().setIpListener(new SetIPListener() {
            @Override
            public void onIp(String ip) {
                if (!TextUtils.isEmpty(ip)) {
                    et_IP.setText(ip);
                }
            }
        });

        // One listener serves all four views and picks the action by view id.
        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.et_IP:
                        // The current text goes under the "name" extra so the keyboard screen can
                        // start from it.
                        Intent inputIp = new Intent(context, KeybordActivity.class);
                        inputIp.putExtra("name", et_IP.getText().toString());
                        context.startActivity(inputIp);
                        break;
                    case R.id.cb_Default:
                        // The click arrives after the toggle, so isChecked is the new state:
                        // checked fills in the default host, unchecked empties the field and
                        // restores the hint.
                        boolean checked = checkBox.isChecked();
                        if (checked) {
                            et_IP.setText(LibConfig.serverHost());
                        } else {
                            et_IP.setText("");
                            if (!TextUtils.isEmpty(ip)) {
                                et_IP.setHint(MyApp.getInstance2().getString(R.string.host_IP) + ip);
                            } else {
                                et_IP.setHint(MyApp.getInstance2().getString(R.string.host_IP));
                            }
                        }
                        break;
                    case R.id.ok:
                        // Cleared first so later IP callbacks stop writing into this dialog's
                        // field.
                        MyApp.getInstance2().getPttNative().setIpListener(null);
                        dialog.dismiss();
                        if (null != callback) {
                            // The raw text is passed unchecked and may be empty.
                            callback.onOK(dialog, et_IP.getText().toString());
                        }
                        break;
                    case R.id.cancel:
                        MyApp.getInstance2().getPttNative().setIpListener(null);
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };

        et_IP.setOnClickListener(clickListener);
        checkBox.setOnClickListener(clickListener);
        cancel.setOnClickListener(clickListener);
        ok.setOnClickListener(clickListener);

        dialog.show();
    }

}
