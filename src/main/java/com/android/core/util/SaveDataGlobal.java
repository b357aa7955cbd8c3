/*
 * A static front over one shared SharedPrefAction. open binds it to the safe_edu_data file, and
 * getString and putString forward their arguments unchanged to that one store.
 */
package com.android.core.util;

import android.content.Context;

/**
 * App-wide saved values, opened once at start.
 */
public class SaveDataGlobal {
	private static final String FILE_NAME = "safe_edu_data";
	private static SharedPrefAction sPref = new SharedPrefAction();

	public static void open(Context ct) {
		sPref.open(ct, FILE_NAME);
	}

	public static String getString(String key, String value) {
		return sPref.getString(key, value);
	}

	public static boolean putString(String key, String value) {
		return sPref.putString(key, value);
	}
}
