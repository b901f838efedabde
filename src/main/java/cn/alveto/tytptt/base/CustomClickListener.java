/*
 * Drops clicks that arrive within one second of the last accepted click. For example, a click
 * accepted at 0 ms means clicks at 500 and 1000 ms are ignored and one at 1001 ms is accepted.
 */
package cn.alveto.tytptt.base;

import android.view.View;

public abstract class CustomClickListener implements View.OnClickListener {
    public long lastClickTime = 0;
    public long clickInterval = 1000; // 1 second

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (Math.abs(currentTime - lastClickTime) > clickInterval) {
            onSafeClick(v);
            lastClickTime = currentTime;
        }
    }

    public abstract void onSafeClick(View v);
}
