/*
 * Throttles BaseQuickAdapter item clicks the same way, allowing one accepted click per second for
 * each listener instance.
 */
package cn.alveto.tytptt.base;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

public abstract class OnItemClickListener2 implements OnItemClickListener {
    public long lastClickTime = 0;
    public long clickInterval = 1000;

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        long currentTime = System.currentTimeMillis();
        // The timestamp is shared by all positions, so a tap on row 2 within 1000 ms of an
        // accepted tap on row 1 is ignored. Because of abs, a click is also accepted after the
        // clock moves back by more than a second.
        if (Math.abs(currentTime - lastClickTime) > clickInterval) {
            onSafeItemClick(adapter, view, position);
            lastClickTime = currentTime;
        }
    }

    public abstract void onSafeItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
}
