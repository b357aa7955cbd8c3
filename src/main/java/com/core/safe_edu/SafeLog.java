/*
 * Sends error and debug log lines through the imported Log class under the single tag "safeApp".
 */
package com.core.safe_edu;

import com.tencent.mm.sdk.platformtools.Log;

public class SafeLog
{
	public final static String TAG = "safeApp" ;
	
	public static void e(String msg , Throwable error)
	{
		Log.e(TAG, msg,error);
	}
	
	public static void d(String msg)
	{
		Log.d(TAG, msg);
	}
}
