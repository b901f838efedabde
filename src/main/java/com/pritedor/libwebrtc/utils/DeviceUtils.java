/*
 * Answers device checks by comparing the model string reported by blankj's DeviceUtils with a
 * fixed value. isLowPerformanceDevice returns true on every call, whatever the device.
 */
package com.pritedor.libwebrtc.utils;

public class DeviceUtils {
    private static final String TYT_IP78 = "";
    private static final String TWE_Q920 = "";
    public static boolean isLowPerformanceDevice(){
        return true;
    }
    public static boolean is588(){
        return isDevice("");
    }
    public static boolean isPL07(){
        return isDevice("");
    }
    private static boolean isDevice(String model){
        boolean flag;
        if(com.blankj.utilcode.util.DeviceUtils.getModel().equals(model)){
            flag = true;
        }else{
            flag = false;
        }
        return flag;
    }
}
