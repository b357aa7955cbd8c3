/*
 * Maps a numeric vehicle-type code to a display label, and converts between dp and pixels using
 * the screen density from a Context. getVehicleType strips a leading zero, parses the code and
 * picks a label from a switch over 1 to 24. Anything else falls to the default label.
 */
package com.android.util;

import android.content.Context;

public class MsgChangeUtil {

	public static String getVehicleType(String text) {
		String result = "";

		String vehicleType = text;
		// Only the second character is kept, so "07" becomes "7" and "012" becomes "1". The text
		// needs at least one character, and two when it starts with '0'; empty or null text
		// throws.
		if (vehicleType.charAt(0) == '0') {
			vehicleType = String.valueOf(vehicleType.charAt(1));
		}
		// parseInt throws NumberFormatException for non-numeric text; a parsed code outside 1 to
		// 24 reaches default.
		switch (Integer.parseInt(vehicleType)) {
		case 1:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 2:
			result = "";
			break;
		case 3:
			result = "";
			break;
		case 4:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 5:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 6:
			result = "";
			break;
		case 7:
			result = "";
			break;
		case 8:
			result = "";
			break;
		case 9:
			result = "";
			break;
		case 10:
			result = "";
			break;
		case 11:
			result = "";
			break;
		case 12:
			result = "";
			break;
		case 13:
			result = "";
			break;
		case 14:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 15:
			result = "";
			break;
		case 16:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 17:
			result = "";
			break;
		case 18:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 19:
			result = "";
			break;
		case 20:
			result = "";
			break;
		case 21:
			result = "";
			break;
		case 22:
			result = "";
			break;
		case 23:
			result = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 24:
			result = "";
			break;

		default:
			result = "";
			break;
		}
		return result;
	}


	/** 
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 */  
	public static int dip2px(Context context, float dpValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Adding 0.5 before the int cast rounds positive values to nearest: 11dp at density 1.5
		// gives 16.5 + 0.5 = 17.0, so 17.
		return (int) (dpValue * scale + 0.5f);  
	}  

	/** 
	 * 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 */  
	public static int px2dip(Context context, float pxValue) {  
		final float scale = context.getResources().getDisplayMetrics().density;  
		// Same rounding in reverse: 17px at density 1.5 gives 11.33 + 0.5 = 11.83, truncated to
		// 11.
		return (int) (pxValue / scale + 0.5f);  
	} 

}
