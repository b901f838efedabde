package cn.alveto.tytptt.util.view;

import android.view.MotionEvent;

import cn.alveto.tytptt.R;
import cn.alveto.tytptt.util.config.MyApp;

import com.example.kingway.ptt.pttNative;

/**
 * Floating PTT button: holding it talks like holding the PTT key.
 */
public class PttFloatView {
    private static final FloatButton button = new FloatButton("PTT", R.color.views_ptt_float);

    public static void createFloatView() {
        // The listener is looked up on every touch. Without one, touches are consumed and nothing
        // is sent.
        button.show((v, event) -> {
            pttNative.KeyPttListener listener = MyApp.getInstance().getPttNative().getKeyPttListener();
            if (listener != null) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        listener.keyDown();
                        break;
                    case MotionEvent.ACTION_UP:
                    // CANCEL counts as release, so the talk key is not left held when the gesture
                    // is taken away.
                    case MotionEvent.ACTION_CANCEL:
                        listener.keyUp(true);
                        break;
                    default:
                        break;
                }
            }
            // Returning true keeps the following MOVE and UP events coming to this handler.
            return true;
        });
    }

    public static void removeFloatView() {
        button.remove();
    }
}
