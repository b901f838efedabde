/*
 * Maps phone call state broadcasts to the call state listener on the native PTT layer: the idle
 * state reports a call ended, and ringing or off-hook reports a call started. Nothing is reported
 * when no call state listener is set.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.config.MyApp;

import com.telvedor.utillgclib.util.L;

public class PhoneReceiver extends BroadcastReceiver {
    public String tag="PhoneReceiver";

    public PhoneReceiver() {
        new PhoneStateListener(){
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                L.i(getTag(PhoneReceiver.this),"PhoneState  "+state);
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // 进入电话
                    if(MyApp.getInstance().getPttNative().getCallStateListener()!=null){
                        if(AppConstants.backgroundFlag){
                            MyApp.getInstance().getPttNative().getCallStateListener().onCallStarted();
                        }
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // 挂断电话
                    if(MyApp.getInstance().getPttNative().getCallStateListener()!=null){
                        MyApp.getInstance().getPttNative().getCallStateListener().onCallEnded();
                    }
                }
            }
        };
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i(tag,"Phone Action  "+intent.getAction());
        // The "state" extra carries one of TelephonyManager's EXTRA_STATE values. Ringing counts
        // as a started call just like off-hook, so onCallStarted fires before the call is
        // answered, and an answered call can report it twice.
        String state=intent.getStringExtra("state");
        L.i(tag,"state "+state);
        if(state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
            // 挂断电话
            if(MyApp.getInstance().getPttNative().getCallStateListener()!=null){
                MyApp.getInstance().getPttNative().getCallStateListener().onCallEnded();
            }
        }else if(state.equals(TelephonyManager.EXTRA_STATE_RINGING) || state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
            // 进入电话
            if(MyApp.getInstance().getPttNative().getCallStateListener()!=null){
                MyApp.getInstance().getPttNative().getCallStateListener().onCallStarted();
            }
        }
    }

    public static String getTag(PhoneReceiver phoneReceiver) {
        return phoneReceiver.tag;
    }
}
