package cn.alveto.tytptt.util.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.config.MyApp;

import com.example.kingway.ptt.pttNative;

/**
 * Floating SOS button, used like the SOS key: a long press raises the alarm, a tap cancels it.
 */
public class SosFloatView {
    private static final FloatButton button = new FloatButton("SOS", R.color.views_sos_float);

    public static void createFloatView() {
        GestureDetector detector = new GestureDetector(MyApp.getInstance2(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // GestureDetector reports no tap or long press for a gesture whose down was not
                // accepted.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // A tap maps to keyHelpDown and a long press to keyHelpLong. Both look up the
                // listener on each gesture and do nothing without one.
                pttNative.KeyPttListener listener = MyApp.getInstance().getPttNative().getKeyPttListener();
                if (listener != null) {
                    listener.keyHelpDown();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                pttNative.KeyPttListener listener = MyApp.getInstance().getPttNative().getKeyPttListener();
                if (listener != null) {
                    listener.keyHelpLong();
                }
            }
        });
        // The detector's result is returned, so the window keeps getting the gesture after an
        // accepted down.
        button.show((v, event) -> detector.onTouchEvent(event));
    }

    public static void removeFloatView() {
        button.remove();
    }
}
