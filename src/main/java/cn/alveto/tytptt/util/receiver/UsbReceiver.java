/*
 * Tracks USB connection state in AppConstants.usbConnected. Two seconds after a USB disconnect or
 * a device detach, it reapplies the LED mode from AppConstants.unreadCount through
 * PttLightManager.
 */
package cn.alveto.tytptt.util.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import cn.alveto.tytptt.util.AppConstants;
import cn.alveto.tytptt.util.PttLightManager;

import com.telvedor.utillgclib.util.L;

public class UsbReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        L.i("UsbReceiver","UsbReceiver--->"+intent.getAction());
        if (intent.getAction().equals("android.hardware.usb.action.USB_STATE")) {
            Bundle extras = intent.getExtras();
            // Bundle.getBoolean returns false for a missing key, so a state broadcast without
            // "connected" is handled as a disconnect.
            boolean connected = extras.getBoolean("connected");
            if (!connected) {
                L.i("UsbReceiver","UsbReceiver   disconnected");
                AppConstants.usbConnected=false;
                // The Handler binds to the looper of the thread running onReceive, and the LED
                // mode is reapplied 2 s after the broadcast rather than at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PttLightManager.setLedMode(AppConstants.unreadCount);
                    }
                },2000);
            }else {
                AppConstants.usbConnected=true;
                L.i("UsbReceiver","UsbReceiver   connected");
            }
        }
        // 检测设备物理拔除
        if (intent.getAction().equals("android.hardware.usb.action.USB_DEVICE_DETACHED")) {
            // A physical detach takes the same delayed LED refresh but leaves usbConnected
            // unchanged.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    PttLightManager.setLedMode(AppConstants.unreadCount);
                }
            },2000);
        }
    }
}
