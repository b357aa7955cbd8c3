package com.tencent.mm.sdk.platformtools;

/**
 * Stand-in for the logger of the WeChat SDK, which no package registry serves: the two calls
 * that SafeLog makes, handed on to android.util.Log.
 */
public class Log {

	public static void e(String tag, String msg, Throwable error) {
		android.util.Log.e(tag, msg, error);
	}

	public static void d(String tag, String msg) {
		android.util.Log.d(tag, msg);
	}
}
