/*
 * Handles three Bluetooth broadcasts: the adapter turning on or off, vendor key events from a
 * headset, and A2DP connection changes. The static flags headsetConnected and pttPressed are the
 * shared state. Connecting a headset releases the local recorder, switches VOX off through a
 * broadcast and starts SCO. Disconnecting, or the adapter turning off, stops SCO and, after 200
 * ms, restarts the recorder and restores VOX if a VOX level is stored. The TALK key drives the PTT
 * listener's keyDown and keyUp, while SOS and CALL are re-sent as broadcasts.
 */
package cn.alveto.tytptt.util.receiver;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.MyBluetoothManager;
import cn.alveto.tytptt.util.MyPhonyManager;
import cn.alveto.tytptt.util.config.MyApp;
import cn.alveto.tytptt.util.listener.OnBluetoothListener;
import cn.alveto.tytptt.util.record.AudioRecordManager;

import com.telvedor.utillgclib.util.L;
import com.telvedor.utillgclib.util.data.MySharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BluetoothReceiver extends BroadcastReceiver {
    /**
     * Set true only when an A2DP device connects; cleared on disconnect and on adapter off.
     */
    public static boolean headsetConnected = false;

    /**
     * 设置Vox值
     * @param voxValue
     */
    public static void sendVoxSetting(Context context,int voxValue){
        L.i("BluetoothDKPTTReceiver","BluetoothReceiver setVox "+voxValue+" State "+AudioRecordManager.getInstance().getRecordingState() );

        Intent setVoxIntent = new Intent("unipro.vox.set");
        setVoxIntent.putExtra("open", voxValue);
        context.sendBroadcast(setVoxIntent);
    }

    /**
     * "TALK,SOS,CALL"表示的是手咪的各个按键
     */
    public static boolean pttPressed = false;
    /**
     * Only these names get their value read from args[1]; for any other name eventValue stays -1,
     * so no branch that tests for 1 or 0 fires.
     */
    public static final String[] keyEvents = {"TALK","SOS","CALL"};

    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("BluetoothDKPTTReceiver","BluetoothDKPTTReceiver"+"=========蓝牙接收处理广播========"+intent.getAction());

        String action = intent.getAction();
        int eventValue = -1;
        String eventName = null;
        List<String> keyEventList = new ArrayList<>(Arrays.asList(keyEvents));
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:// 手机蓝牙开启/关闭广播

                // ERROR is the fallback when the extra is missing, and it matches none of the
                // cases below.
                int state2 = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                L.i("lzk","STATE_CHANGED "+state2);
                L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->手机蓝牙开启关闭" + "  state  " + state2);
                switch (state2) {
                    case BluetoothAdapter.STATE_ON:// 手机蓝牙开启
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->STATE_ON 手机蓝牙开启");
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:// 手机蓝牙正在开启
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->STATE_TURNING_ON 手机蓝牙正在开启");
                        break;
                    case BluetoothAdapter.STATE_OFF:// 手机蓝牙关闭
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->STATE_OFF 手机蓝牙关闭");
                        // Adapter off resets every flag and audio path, then schedules the VOX
                        // restore, because no A2DP disconnect may arrive once the adapter is down.
                        headsetConnected = false;
                        AppConstants.silentModeFlag = false;
                        pttPressed = false;
                        AudioRecordManager.getInstance().release();
                        MyBluetoothManager.getInstance().stopSco();//摧毁蓝牙子线程
                        // The 200 ms delay lets the release and stopSco above take effect before
                        // the recorder is started again; new Handler() binds to the thread running
                        // onReceive.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (MySharedPreferencesUtil.getVox(context) > 0){
                                    AudioRecordManager.getInstance().startRecorder();//重启vox
                                    sendVoxSetting(context, MySharedPreferencesUtil.getVox(context));
                                }
                            }
                        }, 200);
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:// 手机蓝牙正在关闭
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->STATE_TURNING_OFF 手机蓝牙正在关闭");
                        // Turning off does the same cleanup but no restore; the restore waits for
                        // STATE_OFF.
                        AppConstants.silentModeFlag = false;
                        pttPressed = false;
                        AudioRecordManager.getInstance().release();
                        MyBluetoothManager.getInstance().stopSco();//摧毁蓝牙子线程
                        break;
                }
                break;
            case BluetoothHeadset.ACTION_VENDOR_SPECIFIC_HEADSET_EVENT:// 接受蓝牙耳机按键事件
                L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver"+"=========按键========");

                Bundle data = intent.getExtras();
                // The vendor args hold the command name at index 0 and its value at index 1; fewer
                // than two entries ends handling.
                Object[] args = (Object[]) data.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
                if(args==null||args.length < 2) return;
                eventName = (String) args[0];
                if(keyEventList.contains(eventName)){
                    eventValue = (Integer) args[1];
                }
                L.v("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->BT eventName: " + eventName + "   BT eventValue: " + eventValue + "  "+pttPressed);
                if (eventName.equals("TALK")) {// PTT按键
                    if (eventValue == 1) {// PTT-down
                        // pttPressed is set before the in-call check, so a press during a phone
                        // call still lets the matching release reach keyUp.
                        pttPressed = true;
                        if (MyApp.getInstance2().getPttNative().getKeyPttListener() != null) {
                            L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "PTTDOWN");
                            // During a phone call keyDown is skipped, so PTT does not start
                            // talking.
                            if (MyPhonyManager.isInCall()){
                                return;
                            }
                            MyApp.getInstance2().getPttNative().getKeyPttListener().keyDown();

                        }
                    } else if(eventValue == 0){// PTT-Up
                        // This covers an up after a connection change has cleared the flag
                        // mid-press, which then sends no keyUp.
                        if (pttPressed == false) {
                            return;
                        }
                        pttPressed = false;
                        if (MyApp.getInstance2().getPttNative().getKeyPttListener() != null) {
                            L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "PTTUP");
                            MyApp.getInstance2().getPttNative().getKeyPttListener().keyUp(true);
                        }
                    }
                } else if (eventName.equals("SOS")){// SOS按钮
                    L.v("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver"+"--->" +"DellKing Debug BT SOS ");

                    // Only the press is forwarded; an SOS release is ignored.
                    if(eventValue == 1 ){//SOS-down

                        context.sendBroadcast( new Intent("android.intent.action.SOS_BUTTON"));

                    }
                } else if (eventName.equals("CALL")){// CALL按钮
                    L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "BT CALL");

                    // A press sends accept and a release sends reject, so one full press and
                    // release emits both broadcasts in that order.
                    if(eventValue == 1 ){//CALL-down
                        context.sendBroadcast( new Intent("android.intent.action.CALL.accept"));

                    }else if(eventValue == 0){//CALL-Up
                        context.sendBroadcast( new Intent("android.intent.action.CALL.reject"));

                    }

                }
                break;

            case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:// 接受蓝牙耳机的连接断开广播
                L.i("lzk","CONNECTION_STATE_CHANGED "+intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1));
                switch (intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1)) {
                    case BluetoothProfile.STATE_CONNECTED:
                        BluetoothDevice device_up = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "device: " + device_up.getName() + " connected");
                        // The stored VOX preference is left unchanged here, so disconnect can
                        // restore that level later.
                        headsetConnected = true;
                        AppConstants.silentModeFlag = true;
                        pttPressed = false;
                        // The local recorder is released before SCO starts, so the headset path
                        // takes over audio input.
                        AudioRecordManager.getInstance().release();
                        if (MySharedPreferencesUtil.getVox(context) > 0){
                            sendVoxSetting(context, 0);
                        }

                        MyBluetoothManager.getInstance().startSco();
                        break;
                    case BluetoothProfile.STATE_CONNECTING:
                        BluetoothDevice device_uping = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        // Connecting only clears pttPressed; audio changes wait for
                        // STATE_CONNECTED.
                        pttPressed = false;
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "device: " + device_uping.getName() + " connecting");
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED:
                        BluetoothDevice device_down = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "device: " + device_down.getName() + " disconnected");
                        // Mirrors adapter off: reset flags, release the recorder, stop SCO, then
                        // restore VOX after 200 ms if a level is stored.
                        headsetConnected = false;
                        AppConstants.silentModeFlag = false;
                        pttPressed = false;
                        AudioRecordManager.getInstance().release();
                        MyBluetoothManager.getInstance().stopSco();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                if (MySharedPreferencesUtil.getVox(context) > 0){
                                    AudioRecordManager.getInstance().startRecorder();
                                    sendVoxSetting(context, MySharedPreferencesUtil.getVox(context));
                                }
                            }
                        }, 200);
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING:
                        BluetoothDevice device_downing = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        L.i("BluetoothDKPTTReceiver", "BluetoothDKPTTReceiver" + "--->" + "device: " + device_downing.getName() + " disconnecting");
                        break;
                }
                break;
        }
    }

    /**
     * The body is empty, so the passed listener is neither stored nor called.
     */
    public void setBluetoothListener(OnBluetoothListener onBluetoothListener) {
    }
}
