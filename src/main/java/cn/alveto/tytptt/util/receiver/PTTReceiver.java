/*
 * Turns hardware hotkey broadcasts into calls on listeners of the native PTT layer: PTT, SOS and
 * VOX keys go to the key PTT listener, side and programmable keys go to the key group listener,
 * and a vb long press calls keyVbLong. Static pttDown and sideDown keep key state between
 * broadcasts, while groupPressed tells a short press, down then up, from a long press, which
 * clears it so the following up is ignored. On builds whose version string contains "FusionPro",
 * PTT presses that arrive while the app is in the background are ignored while side key 1 is held.
 * VOX release is delayed one second through handler so a new VOX press can cancel it.
 */
package cn.alveto.tytptt.util.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import cn.alveto.tytptt.MainActivity;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.config.LibConfig;
import com.telvedor.utillgclib.util.myactivity.ActivityStack;

import java.util.List;

public class PTTReceiver extends BroadcastReceiver {
    /**
     * Static so it survives between broadcasts and is visible to handler; true from an accepted
     * PTT down until the next PTT up.
     */
    public static boolean pttDown;
    /**
     * True after a side2, side3, p1 or p2 down; that key's long press clears it so its up does not
     * also fire the short-press action.
     */
    public boolean groupPressed=true;
    public static boolean sideDown;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the receiver. Message
     * 131 is the delayed VOX release and calls keyUp(false) only if PTT is not held, so a real PTT
     * press keeps transmitting.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == 131) {
                L.i("PTTReceiver", "PTTReceiver handleMessage");
                if (pttDown) {
                    return;
                }
                MyApp.getInstance().getPttNative().getKeyPttListener().keyUp(false);
            }
        }
    };

    /**
     * Returns true only when the process named after the package reports IMPORTANCE_FOREGROUND; a
     * null process list counts as background.
     */
    public static boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfoList = am.getRunningAppProcesses();
        if (runningAppProcessInfoList == null) {
            L.e("PTTReceiver", "runningAppProcessInfoList is null!");
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : runningAppProcessInfoList) {
            if (info.processName.equals(context.getPackageName())) {
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Starts MainActivity in a new task only when the app is not in the foreground.
     */
    public final void bringAppToFront(Context context){
        if (!isAppInForeground(context)) {
            L.e("PTTReceiver", "isAppForeground  false 唤起APP " + ActivityStack.getInstance().getTopActivityName());
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(new ComponentName(MyApp.getInstance().getPackageName(),MainActivity.class.getName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApp.getInstance().startActivity(intent);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String s = intent.getAction();
        L.e("WriteReceiver", "PTTReceiver getAction  " + s);
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        }else if (intent.getAction().equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
        }
        // All PTT, SOS and VOX handling needs the key PTT listener; without it those actions are
        // dropped.
        if (MyApp.getInstance().getPttNative().getKeyPttListener() != null) {
            if(LibConfig.versionUpdate().contains("FusionPro")){
                if (s.equals("unipro.hotkey.side1.down")) {
                    sideDown=true;
                }  else if (s.equals("unipro.hotkey.side1.up")) {
                    sideDown=false;
                }if (!isAppInForeground(context)) {
                    L.d("PTTReceiver", "后台：" + s + ", isSideDown: " + sideDown);
                    if (intent.getAction().equals("unipro.hotkey.ptt.down")&&!sideDown) {
                        // During a phone call the PTT down returns before pttDown is set, so no
                        // transmission starts.
                        if (MyPhonyManager.isInCall()) {
                            return;
                        }
                        pttDown = true;
                        L.d("PTTReceiver", "Activity " + ActivityStack.getInstance().getTopActivityName());
                        MyApp.getInstance().getPttNative().getKeyPttListener().keyDown();
                    }if (intent.getAction().equals("unipro.hotkey.ptt.up")&&pttDown) {
                        pttDown = false;
                        MyApp.getInstance().getPttNative().getKeyPttListener().keyUp(true);
                    }
                }else {
                    // In the foreground every PTT down and up is forwarded whatever side key 1 is
                    // doing.
                    if (intent.getAction().equals("unipro.hotkey.ptt.down")) {
                        if (MyPhonyManager.isInCall()) {
                            return;
                        }
                        pttDown = true;
                        L.d("PTTReceiver", "前台 Activity " + ActivityStack.getInstance().getTopActivityName());
                        MyApp.getInstance().getPttNative().getKeyPttListener().keyDown();
                    } else if (intent.getAction().equals("unipro.hotkey.ptt.up")) {
                        pttDown = false;
                        MyApp.getInstance().getPttNative().getKeyPttListener().keyUp(true);
                    }
                }
            }else {
                if (intent.getAction().equals("unipro.hotkey.ptt.down")) {
                    if (MyPhonyManager.isInCall()) {
                        return;
                    }
                    pttDown = true;
                    L.i("PTTReceiver", "Activity " + ActivityStack.getInstance().getTopActivityName());
                    MyApp.getInstance().getPttNative().getKeyPttListener().keyDown();
                } else if (intent.getAction().equals("unipro.hotkey.ptt.up")) {
                    pttDown = false;
                    MyApp.getInstance().getPttNative().getKeyPttListener().keyUp(true);
                }
            }
            // These checks run on every build after PTT handling; each tests a different action,
            // so at most one matches.
            if (intent.getAction().equals("unipro.hotkey.ptt.long")) {
                MyApp.getInstance().getPttNative().getKeyPttListener().keyLong();
            } else if (intent.getAction().equals("unipro.hotkey.sos.down")) {
                MyApp.getInstance().getPttNative().getKeyPttListener().keyHelpDown();
            } else if (intent.getAction().equals("unipro.hotkey.sos.long")) {
                MyApp.getInstance().getPttNative().getKeyPttListener().keyHelpLong();
            } else if (intent.getAction().equals("unipro.hotkey.vox.down")&& !pttDown) {
                if (MyPhonyManager.isInCall()) {
                    return;
                }
                MyApp.getInstance().getPttNative().getKeyPttListener().keyDown();
                handler.removeMessages(131);
            } else if (intent.getAction().equals("unipro.hotkey.vox.up") && !pttDown) {
                L.i("PTTReceiver", "PTTReceiver sendEmptyMessageDelayed");
                handler.sendEmptyMessageDelayed(131, 1000);
            }
        }
        if (MyApp.getInstance().getPttNative().getKeyGroupListener() != null) {
            if (intent.getAction().equals("unipro.hotkey.side2.down")) groupPressed = true;
            // Example: side2 down sets groupPressed, side2 long clears it and calls
            // onQuickCallKey1, and the later side2 up sees false and skips onHomeKey; a down then
            // up with no long press calls onHomeKey.
            if (intent.getAction().equals("unipro.hotkey.side2.long")) {
                groupPressed=false;
                // While the call screen is the top activity, these side key actions return without
                // bringing the app forward.
                if (ActivityStack.getInstance().getTopActivityName().equals("cn.alveto.tytptt.ui.call.CallActivity")) {
                    return;
                }
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onQuickCallKey1();
            }
            if (intent.getAction().equals("unipro.hotkey.side2.up")&&groupPressed) {
                if (ActivityStack.getInstance().getTopActivityName().equals("cn.alveto.tytptt.ui.call.CallActivity")) {
                    return;
                }
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onHomeKey();
            }
            if (intent.getAction().equals("unipro.hotkey.side3.down")) groupPressed = true;

            if (intent.getAction().equals("unipro.hotkey.side3.long")) {
                groupPressed=false;
                if (ActivityStack.getInstance().getTopActivityName().equals("cn.alveto.tytptt.ui.call.CallActivity")) {
                    return;
                }
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onQuickCallKey2();
            }
            // The side3 short press calls onPlayPrevious without the call-screen check and without
            // bringing the app forward.
            if (intent.getAction().equals("unipro.hotkey.side3.up")&&groupPressed) {
                MyApp.getInstance().getPttNative().getKeyGroupListener().onPlayPrevious();
            }
            if (intent.getAction().equals("unipro.hotkey.p1.down")) groupPressed = true;
            if (intent.getAction().equals("unipro.hotkey.p1.long")) {
                groupPressed=false;
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onQuickCallKey3();
            }
            if (intent.getAction().equals("unipro.hotkey.p1.up")&&groupPressed) {
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onGroupKey();
            }
            if (intent.getAction().equals("unipro.hotkey.p2.down")) groupPressed = true;
            if (intent.getAction().equals("unipro.hotkey.p2.long")) {
                groupPressed=false;
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onQuickCallKey4();
            }
            if (intent.getAction().equals("unipro.hotkey.p2.up")&&groupPressed) {
                bringAppToFront(context);
                MyApp.getInstance().getPttNative().getKeyGroupListener().onMessageKey();
            }
        }
        if (intent.getAction().equals("unipro.hotkey.vb.long")) {
            // Requires both the alarm listener and the key PTT listener before forwarding.
            if (MyApp.getInstance().getPttNative().getAlarmListener() != null
                    && MyApp.getInstance().getPttNative().getKeyPttListener() != null) {
                MyApp.getInstance().getPttNative().getKeyPttListener().keyVbLong();
            }
        }
    }

}
