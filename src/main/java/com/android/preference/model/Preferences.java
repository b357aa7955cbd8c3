/*
 * Stores the first-launch flag in the default SharedPreferences. The flag reads true until
 * setFirstTime writes false, and commit writes it synchronously.
 */
package com.android.preference.model;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 应用设置（默认 SharedPreferences）
 */
public class Preferences {

	private static final String FIRST_TIME = "first_time";

	/**
	 * 是否首次启动（欢迎页尚未看过）
	 */
	public static boolean isFirstTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(FIRST_TIME, true);
	}

	public static void setFirstTime(Context context, boolean firstTime) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(FIRST_TIME, firstTime).commit();
	}
}
