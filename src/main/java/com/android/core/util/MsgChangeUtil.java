/*
 * Maps a numeric code string to a display string through a fixed switch over codes 1 to 24. Two
 * 24-entry string tables sit alongside it, the same count as the switch's numbered cases, but
 * getVehicleType does not read them.
 */
package com.android.core.util;

public class MsgChangeUtil {

	public static final String[] HPZL = {
		"", "", "", "", "", "", "", "", 
		"", "", "", "", "", "", "", "", 
		"", "", "", "", "", "", "",	""};

	public static final String[] HPZL_NO = {
		"","","","","","","","","","","","",
		"","","","","","","","","","","","",
	};

	public static String getVehicleType(String hpzl) {
		String type = "";
		// A leading '0' keeps only the second character, so "07" becomes "7". Any later characters
		// are dropped too, so "012" becomes "1". A lone "0" or an empty string throws
		// StringIndexOutOfBoundsException.
		hpzl = hpzl.charAt(0) == '0' ? String.valueOf(hpzl.charAt(1)) : hpzl ; 
		// Non-digit input throws NumberFormatException here, and null input has already thrown
		// NullPointerException at charAt.
		int hpzl_int = Integer.parseInt(hpzl);
		switch (hpzl_int) {
		case 1:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 2:
			type = "";
			break;
		case 3:
			type = "";
			break;
		case 4:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 5:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 6:
			type = "";
			break;
		case 7:
			type = "";
			break;
		case 8:
			type = "";
			break;
		case 9:
			type = "";
			break;
		case 10:
			type = "";
			break;
		case 11:
			type = "";
			break;
		case 12:
			type = "";
			break;
		case 13:
			type = "";
			break;
		case 14:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 15:
			type = "";
			break;
		case 16:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 17:
			type = "";
			break;
		case 18:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 19:
			type = "";
			break;
		case 20:
			type = "";
			break;
		case 21:
			type = "";
			break;
		case 22:
			type = "";
			break;
		case 23:
			type = "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
			break;
		case 24:
			type = "";
			break;
		// Codes outside 1 to 24, including 0 and negative values, land here.
		default:
			type = "";
			break;
		}
		return type;
	}

}
