/*
 * Throttles and counts taps on Android views through one static timestamp, lastClickTime, which
 * isFastClick and every listener from listenMultiClick share, so a call to either changes the gap
 * the other sees. isFastClick compares the current time with that timestamp and then updates it.
 * listenMultiClick gives each registration its own tap counter and fires a double-click or
 * multi-click callback once enough taps arrive less than a second apart.
 */
package com.telvedor.utillgclib.util;

import android.view.View;

public class IsFastClick {
    private static int spaceTime = 1000;

    public static long lastClickTime;
    private int mClickTimes;

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        L.e("xx", "time " + (time - lastClickTime));
        // True only when more than spaceTime ms passed since the previous stamp; e.g. calls at 0
        // and 1500 ms give true, at 0 and 800 ms false.
        boolean flag = (time - lastClickTime) > spaceTime;
        lastClickTime = time;
        return flag;
    }

    public interface MultiClickListener extends View.OnClickListener {
        void onMultiClick(View v, int time);

        void onDoubleClick(View v);
    }

    /**
     * @param invoke8Times 要求点击时次数，2为双击，3为3击，以此类推
     */
    public static void listenMultiClick(View view, int invoke8Times, final MultiClickListener listener) {
        if (view == null) {
            return;
        }
        if (invoke8Times <= 1) {
            view.setOnClickListener(listener);
        } else {
            final IsFastClick helper = new IsFastClick();
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastClickTime > 1000) { //  两次点击间隔大于1秒  重新开始计数
                        helper.mClickTimes = 0;
                    }
                    else {
                        helper.mClickTimes++;
                    }
                    //双击总时间不能大于1秒,这个可以根据需要更改
                    lastClickTime = currentTime;
                    // The first tap leaves the counter at 0, so N taps reach N-1: with
                    // invoke8Times 3, taps at 0, 400 and 900 ms give 0, 1, 2 and fire.
                    if (helper.mClickTimes >= invoke8Times -1)  {  //如果连续点击数目相等,就触发多击监听事件
                        helper.mClickTimes = 0;
                        if (listener != null) {
                            if (invoke8Times == 2) { //如果是双击回调 双击回调
                                listener.onDoubleClick(v);
                            } else if (invoke8Times > 2) {
                                //如果非双击回调 多击回调
                                listener.onMultiClick(v, helper.mClickTimes);
                            }
                        }
                    }
                }
            });
        }
    }
}
