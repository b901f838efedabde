/*
 * Centred hint dialog with a title, content text and two buttons that reports the result through
 * onSureClick. The right button sends onConfirm with selectedNumber, the left button sends
 * onCancel, and both dismiss. When keyNavEnabled is set, D-pad up and down toggle focusIndex
 * between 1 (left) and 2 (right), highlightButton restyles the buttons, and OK runs the focused
 * action. With setNumberInputEnabled(true), the digit keys 0–9 set selectedNumber and show it in
 * the content text. setTitleText and setHintText use views found in onContentReady, so they need
 * that to have run first.
 */
package cn.alveto.tytptt.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.base.CommonBaseDialog;
import cn.alveto.tytptt.base.CustomClickListener;
import cn.alveto.tytptt.util.CommonUtils;

public class CommonHintDialog  extends CommonBaseDialog {

    public final boolean keyNavEnabled = CommonUtils.isFeatureEnabled();
    public int focusIndex = 0;
    public TextView titleTv;
    public TextView contentTv;
    public TextView leftBtn;
    public TextView rightBtn;
    /**
     * Off by default; while false, digit keys fall through to the default handling.
     */
    public boolean numberInputEnabled = false;
    /**
     * Stays -1 until a digit key is pressed, so a confirm without one reports -1.
     */
    public int selectedNumber = -1;

    public onSureClick sureListener;

    public CommonHintDialog(Context context) {
        super(context, Gravity.CENTER, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_common_hint_layout;
    }

    @Override
    public void onContentReady(Context context) {
        titleTv = findViewById(R.id.dialog_title_tv);
        contentTv = findViewById(R.id.dialog_content_tv);
        leftBtn = (TextView) findViewById(R.id.btn_cancel_gridview);
        rightBtn = (TextView) findViewById(R.id.btn_ok_gridview);

        leftBtn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSafeClick(View view) {
                dismiss();
            }
        });

        // Reports the last digit chosen, or -1, then closes.
        rightBtn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (sureListener != null) {
                    sureListener.onConfirm(selectedNumber);
                }
                dismiss();
            }
        });
        // The cancel button notifies onCancel before it dismisses.
        leftBtn.setOnClickListener(new CustomClickListener() {
            @Override
            public void onSafeClick(View view) {
                if (sureListener != null) {
                    sureListener.onCancel();
                }
                dismiss();
            }
        });
    }

    public void setSureListener(onSureClick sureListener) {
        this.sureListener = sureListener;
    }

    // 设置标题栏的内容
    public void setTitleText(String titleText) {
        titleTv.setText(titleText);
    }

    public interface onSureClick {
        void onConfirm(int number);
        void onCancel();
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
                // From 0 or 1, UP goes to 2; from 2 it goes to 1, so the focus alternates between
                // the two buttons.
                if (focusIndex <= 1) {
                    focusIndex = 2;
                } else {
                    focusIndex--;
                }
                highlightButton(focusIndex);
                return true;
            }

            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // From 2, DOWN goes to 1; otherwise it adds one, so the first press from 0 lands
                // on 1.
                if (focusIndex == 2) {
                    focusIndex = 1;
                } else {
                    focusIndex++;
                }
                highlightButton(focusIndex);
                return true;
            }

            // Tested after the navigation keys and only on key-up; for example, KEYCODE_7 becomes
            // selectedNumber 7.
            if (numberInputEnabled && event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() >= KeyEvent.KEYCODE_0 && event.getKeyCode() <= KeyEvent.KEYCODE_9) {
                showSelectedNumber(event.getKeyCode());
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    public final void showSelectedNumber(int keyCode) {
        // The digit key codes are consecutive, so subtracting KEYCODE_0 gives the digit itself.
        selectedNumber = keyCode - KeyEvent.KEYCODE_0;
        contentTv.setText(getContext().getResources().getString(R.string.text_system_selected_line_number, selectedNumber));
    }

    public void setNumberInputEnabled(boolean enabled) {
        numberInputEnabled = enabled;
    }

    public void setHintText(String string) {
        contentTv.setText(string);
    }

    /**
     * Indexes other than 1 and 2 leave both backgrounds as they are.
     */
    public final void highlightButton(int focusIndex) {
        switch (focusIndex) {
            case 1:
                // 焦点在取消按钮
                leftBtn.setBackgroundResource(R.drawable.view_bg_00ffd2_color_stroke_corner60);
                rightBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                break;

            case 2:
                // 焦点在确定按钮
                leftBtn.setBackgroundResource(R.drawable.view_bg_eeeeee_solid_corner40);
                rightBtn.setBackgroundResource(R.drawable.view_bg_00ffd2_color_stroke_corner60);
                break;
        }
    }

    public final void confirmSelection(int focusIndex) {
        // Returns without acting when focusIndex is negative.
        if (this.focusIndex < 0) {
            return;
        }
        switch (focusIndex) {
            // OK before any navigation (index 0) acts as cancel.
            case 0:
            case 1:
                if (sureListener != null) {
                    sureListener.onCancel();
                }
                dismiss();
                break;

            // The same as tapping the right button: onConfirm with selectedNumber, then dismiss.
            case 2:
                if (sureListener != null) {
                    sureListener.onConfirm(selectedNumber);
                }
                dismiss();
                break;
        }
    }
}
