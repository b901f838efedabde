/*
 * Publishes the Application as a static singleton in onCreate and can reapply the UI locale from a
 * stored language choice. getInstance returns null until onCreate has run, so helpers that go
 * through it, such as ResUtil, fail if they are called earlier.
 */
package com.telvedor.utillgclib.util.config;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.telvedor.utillgclib.util.L;

import java.util.Locale;

public class MyApplication extends Application {
	/*********************************************************************
	 * 成员变量
	 ********************************************************************/

	// 单例对象
	private static MyApplication mApp;

	/*********************************************************************
	 * 构造方法、getter/setter方法
	 ********************************************************************/

	public static MyApplication getInstance() {
		return mApp;
	}

	/*********************************************************************
	 * 重载方法
	 ********************************************************************/

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}

	/**
	 * 修改语言配置
	 */
	public void changeLanguage() {
		SharedPreferences sp = getSharedPreferences("language", 0);
		// 0 is also returned when nothing is stored, so a fresh install gets Traditional Chinese.
		int language = sp.getInt("language", 0);
		L.e("xx", "LanguageActivity attachBaseContext-->" + language);
		Resources res = getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		Configuration conf = res.getConfiguration();
		// The values 1, 0 and 2 choose English, Traditional Chinese and follow-the-system; any
		// other value leaves the current locale unchanged.
		if (language == 1) {
			conf.locale = Locale.ENGLISH;
		} else if (language == 0) {
			conf.locale = Locale.TRADITIONAL_CHINESE;
		} else if (language == 2) {
			// Example: a system language of "zh" gives Traditional Chinese, whatever the region,
			// while "fr" gives English.
			if(Locale.getDefault().getLanguage().equals("zh")) {
				conf.locale = Locale.TRADITIONAL_CHINESE;
			} else {
				conf.locale = Locale.ENGLISH;
			}
		}

		// Only this Application's Resources object gets the new locale.
		res.updateConfiguration(conf, dm);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// 初始化应用管理类对象
		mApp = MyApplication.this;

	}

}
