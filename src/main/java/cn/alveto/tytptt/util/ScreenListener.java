/*
 * Registers one receiver for screen-on, screen-off and user-present broadcasts as soon as it is
 * constructed, and turns each broadcast into the matching call on stateListener. The caller must
 * assign stateListener before any of these broadcasts arrive, because onReceive calls it without a
 * null check.
 */
package cn.alveto.tytptt.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/** 检查屏幕状态（亮/灭） */
public class ScreenListener {

	public ScreenStateListener stateListener;// 屏幕状态监听接口

	private ScreenBroadcastReceiver mScreenReceiver;

	/**
	 * 接口监听 监听屏幕变化状态 开屏，锁屏，用户解锁
	 */
	public interface ScreenStateListener {
		public void onScreenOn();

		public void onScreenOff();

		public void onUserPresent();
	}

	public ScreenListener(Context context) {
		// The receiver is created, kept and registered with the application context here.
		mScreenReceiver = new ScreenBroadcastReceiver();/* 实例化广播对象 */
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		context.getApplicationContext().registerReceiver(mScreenReceiver, filter);
	}

	/**
	 * 广播接收器，屏幕监听广播
	 */
	public class ScreenBroadcastReceiver extends BroadcastReceiver {
		/**
		 * Holds the action of the most recent broadcast received, overwritten on each one before
		 * dispatch.
		 */
		public String lastAction = null;

		private ScreenBroadcastReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取 action（亮屏，锁屏等系统消息）
			lastAction = intent.getAction();

			// The constant is on the left, so a null action matches no branch instead of throwing.
			if (Intent.ACTION_SCREEN_ON.equals(lastAction)) {// 开屏
				stateListener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(lastAction)) {// 锁屏
				stateListener.onScreenOff();
			} else if (Intent.ACTION_USER_PRESENT.equals(lastAction)) {// 解锁
				stateListener.onUserPresent();
			}

		}
	}

}
