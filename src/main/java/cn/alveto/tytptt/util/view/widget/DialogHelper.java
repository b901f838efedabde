package cn.alveto.tytptt.util.view.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;

import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

/**
 * Dialogs of the phone screens. Each reports OK with its value through onOK, and cancel through
 * onCancel.
 */
public final class DialogHelper {

    /**
     * Closing a dialog with back or an outside touch calls neither method.
     */
    public interface ConfirmDialogCallback<T> {
        void onOK(Dialog dialog, T value);

        void onCancel();
    }

    /**
     * Server IP entry; the same dialog as the small-device screens. OK reports the entered text.
     */
    public static void showSettingIP(Activity context, String ip, final ConfirmDialogCallback<String> callback) {
        // Only OK is forwarded; onCancel is never called from here.
        SmallDialogHelper.showSettingIP(context, ip, new SmallDialogHelper.ConfirmDialogCallback<String>() {
            @Override
            public void onOK(Dialog dialog, String value) {
                callback.onOK(dialog, value);
            }
        });
    }

    /**
     * Map choice: AMap or Google Maps, the stored one checked. A choice sets
     * AppConstants.initializedFlag (true for AMap) and reports the map's name.
     */
    public static void showSelectMapDialog(Activity context, final ConfirmDialogCallback<String> callback) {
        // Row 0 (AMap) is checked when the stored map type is true, matching the flag set below.
        final String[] maps = {context.getString(R.string.views_map_amap), context.getString(R.string.views_map_google)};
        new AlertDialog.Builder(context)
                .setTitle(R.string.views_map_title)
                .setSingleChoiceItems(maps, MySharedPreferencesUtil.getMapType(context) ? 0 : 1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is set before the callback, so the caller already sees the
                        // choice. No preference is written here.
                        AppConstants.initializedFlag = which == 0;
                        dialog.dismiss();
                        // Picking a row closes the dialog at once; there is no OK button.
                        callback.onOK((Dialog) dialog, maps[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Number entry under a title, the hint in the field; OK reports the text entered.
     */
    public static void showCommonDialog(Activity context, String title, String hint, final ConfirmDialogCallback<String> callback) {
        final EditText input = new EditText(context);
        input.setHint(hint);
        // Digits only, shown masked.
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text may be empty; nothing is checked before onOK.
                        callback.onOK((Dialog) dialog, input.getText().toString());
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancel();
                    }
                })
                .show();
    }

    /**
     * Alarm notice that only its OK button closes; OK reports the button pressed.
     */
    public static AlertDialog showAlarmDialog(Activity context, String title, String message, final ConfirmDialogCallback<Integer> callback) {
        // Not cancelable, so back and outside touches do nothing and only OK closes it.
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is DialogInterface.BUTTON_POSITIVE (-1).
                        callback.onOK((Dialog) dialog, which);
                    }
                })
                .show();
    }

    /**
     * Asks for a key press and shows its key code; OK reports that key code, or cancels when no
     * key was pressed.
     */
    public static void customizeButtonDialog(final Activity context, String title, final ConfirmDialogCallback<Integer> callback) {
        // An array lets the listeners change the captured value. -1 means no key yet, and no
        // Android key code is negative.
        final int[] keyCode = {-1};
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(R.string.views_press_key)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (keyCode[0] == -1) {
                            callback.onCancel();
                        } else {
                            callback.onOK((Dialog) d, keyCode[0]);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        callback.onCancel();
                    }
                })
                .create();
        // Every key except back is captured here instead of acting on the dialog, so its buttons
        // respond only to touch.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface d, int code, KeyEvent event) {
                if (code == KeyEvent.KEYCODE_BACK) {
                    // Back is left to the dialog, which closes it without a callback.
                    return false;
                }
                // Only the down event records the key; its up event is consumed as well.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    keyCode[0] = code;
                    dialog.setMessage(context.getString(R.string.views_key_code, code));
                }
                return true;
            }
        });
        dialog.show();
    }
}
