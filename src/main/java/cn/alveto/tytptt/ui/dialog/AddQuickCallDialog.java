/*
 * Centred dialog with one text field and cancel and confirm buttons; confirm passes the field's
 * text to the onSureClick listener, and both buttons dismiss. When keyNavEnabled is set,
 * dispatchKeyEvent lets a D-pad move focusIndex through 1 (field), 2 (cancel) and 3 (confirm).
 * applyFocus shows that focus by moving input focus and swapping button backgrounds, and the OK
 * key runs confirmSelection for the current index. The views are looked up in onContentReady, so
 * the key handling needs that to have run first.
 */
package cn.alveto.tytptt.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.base.CommonBaseDialog;
import cn.alveto.tytptt.base.CustomClickListener;
import cn.alveto.tytptt.util.CommonUtils;

import com.blankj.utilcode.util.KeyboardUtils;

public class AddQuickCallDialog extends CommonBaseDialog {

    /**
     * Read once when the dialog is built; later changes to the feature setting do not affect an
     * open dialog.
     */
    public final boolean keyNavEnabled = CommonUtils.isFeatureEnabled();
    /**
     * 0 means nothing is focused yet: the first DOWN goes to 1 and the first UP goes to 3.
     */
    public int focusIndex = 0;

    public EditText inputEdit;
    public TextView cancelBtn;
    public TextView confirmBtn;
    public onSureClick sureListener;

    public AddQuickCallDialog(Context context) {
        super(context, Gravity.CENTER, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_quickcall_layout;
    }

    @Override
    public void onContentReady(Context context) {
        inputEdit = findViewById(R.id.dialog_input_et);
        cancelBtn = findViewById(R.id.btn_cancel_gridview);
        confirmBtn = findViewById(R.id.btn_ok_gridview);
        cancelBtn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
            }
        });

        // The typed text is passed as is, which may be empty; without a listener the dialog just
        // closes.
        confirmBtn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (sureListener != null) {
                    sureListener.onConfirm(inputEdit.getText().toString());
                }
                dismiss();
            }
        });
    }

    public void setSureListener(onSureClick sureListener) {
        this.sureListener = sureListener;
    }

    public interface onSureClick {
        void onConfirm(String inputContent);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (keyNavEnabled) {
            // OK 键：执行当前焦点项
            if (event.getAction() == KeyEvent.ACTION_UP && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == 253)) {
                confirmSelection(focusIndex);
                return true;
            }

            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                // Wraps upward: 3→2, 2→1, then 1 or 0 jumps to 3.
                if (focusIndex <= 1) {
                    focusIndex = 3;
                } else {
                    focusIndex--;
                }
                applyFocus(focusIndex);
                return true;
            }

            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Wraps downward: 0→1, 1→2, 2→3, then 3 jumps back to 1.
                if (focusIndex == 3) {
                    focusIndex = 1;
                } else {
                    focusIndex++;
                }
                applyFocus(focusIndex);
                return true;
            }
        }

        // Any other key, or any key when keyNavEnabled is false, gets the default dialog handling.
        return super.dispatchKeyEvent(event);
    }

    /**
     * Index 1 moves input focus to the field and puts the cursor at the end of the text; 2 and 3
     * hide the keyboard and outline the chosen button; any other index changes nothing.
     */
    public final void applyFocus(int focusIndex) {
        switch (focusIndex) {
            case 1:
                // 输入框EditText获取焦点
                inputEdit.requestFocus();
                // 设置文本字符属性在最后
                inputEdit.setSelection(inputEdit.getText().toString().length());
                // //设置光标闪烁
                inputEdit.setCursorVisible(true);
                cancelBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                confirmBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                break;

            case 2:
                KeyboardUtils.hideSoftInput(inputEdit);
                //文本框去除焦点
                inputEdit.clearFocus();
                // 设置不显示光标
                inputEdit.setCursorVisible(false);
                cancelBtn.setBackgroundResource(R.drawable.view_bg_00ffd2_color_stroke_corner60);
                confirmBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                break;

            case 3:
                KeyboardUtils.hideSoftInput(inputEdit);
                //文本框去除焦点
                inputEdit.clearFocus();
                inputEdit.setCursorVisible(false);
                cancelBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                confirmBtn.setBackgroundResource(R.drawable.view_bg_00ffd2_color_stroke_corner60);
                break;
            default:
                break;
        }
    }

    public final void confirmSelection(int focusIndex) {
        // Returns without acting when focusIndex is negative.
        if (this.focusIndex < 0) {
            return;
        }
        switch (focusIndex) {
            // OK on the field, or before anything is focused, only opens the keyboard; the dialog
            // stays open.
            case 0:
            case 1:
                KeyboardUtils.showSoftInput(inputEdit);
                break;

            case 2:
                dismiss();
                break;

            // Does the same as tapping confirm: reports the text, then dismisses.
            case 3:
                if (sureListener != null) {
                    sureListener.onConfirm(inputEdit.getText().toString());
                }
                dismiss();
                break;
            default:
                break;
        }
    }
}
