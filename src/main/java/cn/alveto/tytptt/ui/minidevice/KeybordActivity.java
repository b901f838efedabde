/*
 * Shows an on-screen keyboard of TextView keys driven by hardware keys: up and down move focus
 * through the keys, the center key presses the focused one, and key code 266 cycles the letter,
 * number and symbol layouts. Each build method clears both containers, creates one TextView per
 * key-array entry, chains them into rows with RelativeLayout rules and refills keyViews, so
 * keyViews order and focusIndex always refer to the current layout. Pressed keys edit inputBuffer,
 * which userEt mirrors. Finishing hands the buffer to the app's IP listener and returns it as the
 * "txt" result extra.
 */
package cn.alveto.tytptt.ui.minidevice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.KeyboardConstants;
import cn.alveto.tytptt.util.base.UserBaseActivity;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.myactivity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KeybordActivity extends UserBaseActivity {
    @BindView(R.id.topView)
    public View topView;
    @BindView(R.id.userEt)
    public EditText userEt;
    @BindView(R.id.mainKeyRl)
    public RelativeLayout mainKeyRl;
    @BindView(R.id.mainKeyBottomRl)
    public RelativeLayout mainKeyBottomRl;
    /**
     * Caps state. The Caps key toggles it, and the mode cycle forces it to false when it moves to
     * symbols or back to letters.
     */
    public boolean capsLocked = false;
    /**
     * 0 letters, 1 numbers, 2 symbols. Each build method sets it, and the key code 266 handler
     * reads it to pick the next layout.
     */
    public int keyboardMode = 0;
    /**
     * Text typed so far. userEt only displays it, so every edit changes this buffer first and then
     * copies it to the field.
     */
    public StringBuilder inputBuffer = new StringBuilder();
    /**
     * Keys in creation order, upper rows first and then the bottom container; focus moves through
     * them in this order.
     */
    public List<TextView> keyViews = new ArrayList<>();
    /**
     * Position in keyViews of the focused key; every rebuild resets it to 0.
     */
    public int focusIndex = 0;

    /**
     * Drops the last buffered character and shows the rest, so "ab" becomes "a". On an empty
     * buffer nothing is removed and the field is set to an empty string.
     */
    public final void deleteLastChar() {
        String text = "";
        if (inputBuffer.toString().length() > 0) {
            text = inputBuffer.deleteCharAt(inputBuffer.length() - 1).toString();
        }
        userEt.setText(text); // 更新显示的字符串

    }


    /**
     * Lays out the letter array chosen by isCapsLocked. Indices 0-7 form row one, 8-15 row two and
     * 16-22 row three, all in mainKeyRl; index 23 onward forms one row in mainKeyBottomRl. The tag
     * holds the key's index.
     */
    public final void buildLetterKeyboard(boolean isCapsLocked) {
        keyboardMode = 0;
        focusIndex = 0;

        // Both containers are emptied first because the rules below find earlier keys by child
        // position, which only works when the new keys are the only children.
        if (mainKeyRl.getChildCount() > 0) {
            mainKeyRl.removeAllViews();
        }
        if (mainKeyBottomRl.getChildCount() > 0) {
            mainKeyBottomRl.removeAllViews();
        }
        keyViews.clear();

        String[] keys = isCapsLocked ? KeyboardConstants.UPPER_CASE_KEYS : KeyboardConstants.LOWER_CASE_KEYS;

        for (int i = 0; i < keys.length; i++) {
            TextView textView = new TextView(this);
            // Ids start at 1, so every key has a nonzero id that RelativeLayout rules can point
            // at. The ids are unique across both containers.
            textView.setId(i + 1);
            textView.setTextColor(Color.WHITE);
            textView.setText(keys[i]);
            textView.setTag(i);
            textView.setBackgroundResource(R.drawable.bg_kb_press);
            textView.setFocusable(true);
            textView.setTextSize(18);
            textView.setFocusableInTouchMode(true);
            textView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // A first-row key sits right of the previous child. Key 0 has no rule and anchors the
            // top-left corner.
            if (i <= 7) {
                if (i != 0) {
                    View hildView1 = mainKeyRl.getChildAt(i - 1);
                    L.e("添加hildView1.getId() " + hildView1.getId());
                    params.addRule(RelativeLayout.RIGHT_OF, hildView1.getId());
                }
            } else if (i <= 15) {
                // Second-row keys go below key 0, the first key of row one. Key 8 starts the row,
                // and keys 9-15 also sit right of the preceding child; for example, key 9 sits
                // right of child 8.
                View hildView1 = mainKeyRl.getChildAt(0);
                if (i == 8) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                    View hildView2 = mainKeyRl.getChildAt(i - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, hildView2.getId());
                }
            } else if (i <= 22) {
                // Third-row keys go below key 8, the start of row two, so each row stacks under
                // the first key of the row above.
                View hildView1 = mainKeyRl.getChildAt(8);
                if (i == 16) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                    View hildView2 = mainKeyRl.getChildAt(i - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, hildView2.getId());
                }
            }
            else if(i==23){
            }
            else {
                    // Bottom-row child positions are i - 23, so i - 24 is the key placed just
                    // before. For i = 24 that is child 0, key 23, which has no rule and sits at
                    // the container's left edge.
                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyBottomRl.getChildAt(i - 24).getId());
            }

            textView.setLayoutParams(params);
            // Keys up to 22 go into the upper container and the rest into the bottom one. This
            // split must match the index ranges used for the rules above. Caps only changes the
            // horizontal padding of the upper rows, 5 instead of 6.
            if (isCapsLocked){

                if (i <= 22) {
                    textView.setPadding(5, 0, 5, 0);
                    textView.setLayoutParams(params);
                    mainKeyRl.addView(textView);
                } else {
                    textView.setPadding(4, 0, 4, 3);
                    textView.setLayoutParams(params);
                    mainKeyBottomRl.addView(textView);
                }
            }else {
                if (i <= 22) {
                    textView.setPadding(6, 0, 6, 0);
                    textView.setLayoutParams(params);
                    mainKeyRl.addView(textView);
                } else {
                    textView.setPadding(4, 0, 4, 3);
                    textView.setLayoutParams(params);
                    mainKeyBottomRl.addView(textView);
                }
            }

            keyViews.add(textView);
        }

        // Focuses the first key so navigation starts at index 0; this needs a non-empty key array.
        keyViews.get(focusIndex).requestFocus();

    }

    /**
     * Uses the same scheme with rows of ten: indices 0-9, 10-19 and 20-29 in mainKeyRl, stacked
     * below keys 0 and 10, and index 30 onward in one row in mainKeyBottomRl. Here the tag holds
     * the key text, not the index.
     */
    public final void buildSymbolKeyboard() {
        if (mainKeyRl.getChildCount() > 0) {
            mainKeyRl.removeAllViews();
        }
        if (mainKeyBottomRl.getChildCount() > 0) {
            mainKeyBottomRl.removeAllViews();
        }

        keyViews.clear();
        focusIndex = 0;
        keyboardMode = 2;

        for (int i = 0; i < KeyboardConstants.SYMBOL_KEYS.length; i++) {
            TextView textView = new TextView(this);
            textView.setId(i + 1);
            textView.setTextColor(Color.WHITE);
            textView.setText(KeyboardConstants.SYMBOL_KEYS[i]);
            textView.setTag(KeyboardConstants.SYMBOL_KEYS[i]);
            textView.setPadding(5, 2, 5, 2);
            textView.setBackgroundResource(R.drawable.bg_kb_press);
            textView.setFocusable(true);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (i <= 9) {
                if (i != 0) {
                    textView.setFocusableInTouchMode(true);

                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyRl.getChildAt(i - 1).getId());
                }
            } else if (i <= 19) {
                View hildView1 = mainKeyRl.getChildAt(0);
                if (i == 10) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());

                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyRl.getChildAt(i - 1).getId());
                }
            } else if (i <= 29) {
                View hildView1 = mainKeyRl.getChildAt(10);
                if (i == 20) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());

                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyRl.getChildAt(i - 1).getId());
                }
            } else {
                L.e("KeybordActivity", "i " + i);
                // Key 30 is bottom-row child 0 and takes no rule. Later keys sit right of child i
                // - 31, the key just before them.
                if (i != 30) {
                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyBottomRl.getChildAt(i - 31).getId());
                }
            }


            textView.setLayoutParams(params);
            if (i <= 29) {
                textView.setPadding(5, 0, 5, 0);
                mainKeyRl.addView(textView);
            } else {
                textView.setPadding(5, 0, 5, 3);
                mainKeyBottomRl.addView(textView);
            }

            keyViews.add(textView);
        }

        keyViews.get(focusIndex).requestFocus();
    }

    /**
     * Builds a three-column grid: indices 0-2, 3-5 and 6-8 in mainKeyRl, each row below the first
     * key of the row above (keys 0 and 3), and index 9 onward in mainKeyBottomRl.
     */
    public final void buildNumberKeyboard() {
        focusIndex = 0;
        keyboardMode = 1;

        if (mainKeyRl.getChildCount() > 0) {
            mainKeyRl.removeAllViews();
        }
        if (mainKeyBottomRl.getChildCount() > 0) {
            mainKeyBottomRl.removeAllViews();
        }

        keyViews.clear();

        for (int i = 0; i < KeyboardConstants.NUMBER_KEYS.length; i++) {
            TextView textView = new TextView(this);
            textView.setId(i + 1);
            textView.setTag(KeyboardConstants.NUMBER_KEYS[i]);
            textView.setTextColor(Color.WHITE);
            textView.setText(KeyboardConstants.NUMBER_KEYS[i]);
            textView.setBackgroundResource(R.drawable.bg_kb_press);
            textView.setFocusable(true);
            textView.setTextSize(18);
            textView.setFocusableInTouchMode(true);
            textView.setGravity(Gravity.CENTER);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

            if (i <= 2) {
                if (i != 0) {
                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyRl.getChildAt(i - 1).getId());
                }
            } else if (i <= 5) {
                View hildView1 = mainKeyRl.getChildAt(0);
                if (i == 3) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());

                    View hildView2 = mainKeyRl.getChildAt(i - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, hildView2.getId());
                }
            } else if (i <= 8) {
                View hildView1 = mainKeyRl.getChildAt(3);
                if (i == 6) {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());
                } else {
                    params.addRule(RelativeLayout.BELOW, hildView1.getId());

                    View hildView2 = mainKeyRl.getChildAt(i - 1);
                    params.addRule(RelativeLayout.RIGHT_OF, hildView2.getId());
                }
            } else {
                if (i != 9) {
                    // Key 9 starts the bottom row. Key 10 sits right of child 0, key 11 right of
                    // child 1, and so on.
                    params.addRule(RelativeLayout.RIGHT_OF, mainKeyBottomRl.getChildAt(i - 10).getId());
                }
            }


            // Each key is given a third of w as its width, to fit three keys per row.
            textView.setWidth(w / 3);
            if (i <= 8) {
                textView.setLayoutParams(params);
                mainKeyRl.addView(textView);
            } else {
                textView.setPadding(0, 0, 0, 3);
                textView.setLayoutParams(params);
                mainKeyBottomRl.addView(textView);
            }

            keyViews.add(textView);
        }

        keyViews.get(focusIndex).requestFocus();
    }

    /**
     * Acts on the label of the focused key, so control keys are recognized by exact text: Del,
     * Caps, Enter and SPACE. Any other label is appended to inputBuffer and shown.
     */
    public void pressFocusedKey() {
        L.e("xx", "index " + focusIndex);
        L.e("txt   " + keyViews.get(focusIndex).getText().toString());
        String txt = keyViews.get(focusIndex).getText().toString();

        switch (txt) {
            case "Del":
                deleteLastChar();
                break;
            case "Caps":
                // Caps rebuilds the letter layout, which also resets focus to the first key.
                capsLocked = !capsLocked;
                buildLetterKeyboard(capsLocked);
                break;
            case "Enter":
                L.e("xx", "sb " + inputBuffer.toString());
                // Enter goes through the overridden finish, which delivers the buffer.
                finish();
                break;
            case "SPACE":
                // SPACE adds one space to the buffer and refreshes userEt.
                inputBuffer.append(" ");
                userEt.setText(inputBuffer.toString());
                break;
            default:
                inputBuffer.append(txt);
                userEt.setText(inputBuffer.toString());
                break;
        }
    }

    /**
     * Puts the buffer into the launching intent as "txt" and sets that intent as the result with
     * code 0. finish calls it before closing the activity.
     */
    public final void putResultIntent() {
        Intent intent = getIntent();
        intent.putExtra("txt", inputBuffer.toString());
        setResult(0, intent);
    }

    /**
     * Moves focus forward with wraparound: with N keys, index N-1 goes back to 0. keyViews must
     * not be empty.
     */
    public void focusNextKey() {
        focusIndex++;
        if (focusIndex > keyViews.size() - 1)
            focusIndex = 0;
        keyViews.get(focusIndex).requestFocus();
        keyViews.get(focusIndex).setFocusable(true);
    }

    /**
     * Moves focus back; from 0 it wraps to the last key, at size - 1.
     */
    public void focusPreviousKey() {
        focusIndex--;
        if (focusIndex < 0)
            focusIndex = keyViews.size() - 1;
        keyViews.get(focusIndex).requestFocus();
        keyViews.get(focusIndex).setFocusable(true);
    }

    @Override
    public void finish() {
        // Passes the buffer to the listener when one is set, then stores the result. setResult has
        // to run before super.finish for the caller to receive it.
        if(MyApp.getInstance2().getPttNative().getIpListener()!=null){
            MyApp.getInstance2().getPttNative().getIpListener().onIp(inputBuffer.toString());
        }

        putResultIntent();
        super.finish();
    }

    /**
     * Enables location upload. If the isAgent extra is true, it shows the company-number hint;
     * otherwise it seeds the buffer and the field with the "name" extra, so editing continues from
     * that text.
     */
    @Override
    public void init() {
        super.init();
        AppConstants.locationUploadEnabled = true;

        boolean isAgent = getIntent().getBooleanExtra("isAgent", false);
        if (isAgent) {
            userEt.setHint(R.string.hint_company_number);
        } else {
            inputBuffer.append(getIntent().getStringExtra("name"));
            userEt.setText(inputBuffer.toString());
        }
    }

    @Override
    public void loadView() {
        super.loadView();
        //根据 type 确定键盘样式
        if (getIntent().getIntExtra("type", 0) == 1) {
            buildNumberKeyboard();
        } else {
            buildLetterKeyboard(capsLocked);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before ButterKnife.bind, which looks up the bound views. Both
        // must run before init and loadView, which use userEt and the key containers.
        setContentView(R.layout.ac_keyboard);

        ButterKnife.bind(this);

        mImmersionBar.titleBar(R.id.topView)
                .init();

        // The activity is stored in the static context and activity fields of BaseActivity.
        BaseActivity.context = this;
        BaseActivity.activity = this;

        init();
        loadView();
    }

    /**
     * Up and down move focus and are consumed by returning true. The center key presses the
     * focused key and, like every other code, still reaches the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        L.e("keyCode.." + keyCode);

        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                L.e("你按下 上方向键..");

                focusPreviousKey();

                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                L.e("你按下  下方向键..");

                focusNextKey();

                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
                L.e("你按下 中间键..");
                pressFocusedKey();
                break;
            case KeyEvent.KEYCODE_ENTER:  // 回车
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
                // Cycles letters to numbers to symbols and back to letters. The builders assign
                // keyboardMode themselves, so the increments here match what they set. Caps is
                // cleared before symbols and before letters, so letters come back lowercase.
                switch (keyboardMode) {
                    case 0:
                        keyboardMode++;
                        buildNumberKeyboard();

                        break;
                    case 1:
                        keyboardMode++;
                        capsLocked = false;
                        buildSymbolKeyboard();

                        break;
                    case 2:
                        keyboardMode = 0;
                        capsLocked = false;
                        buildLetterKeyboard(capsLocked);
                        break;


                }
                break;

            case 131:
                L.e("你按下 home方向键..");
                break;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                L.e("你按下 左方向键..");
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:  // 右
                L.e("你按下 右方向键..");
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onResume() {
        // Re-enables location upload each time the activity resumes, as init does at creation.
        AppConstants.locationUploadEnabled = true;
        super.onResume();
    }
}
