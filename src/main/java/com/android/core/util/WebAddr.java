/*
 * Holds four web page addresses as public, non-final static strings that any code can reassign.
 * SECRET and PRIVACY point to the same page.
 */
package com.android.core.util;

public class WebAddr {
	public static String ABOUT = "http://203.0.113.10:82/zscg/help/index.htm";
	public static String SECRET = "http://203.0.113.10:82/zscg/help/privacy.htm";
	public static String PRIVACY = "http://203.0.113.10:82/zscg/help/privacy.htm";
	public static String OPTIONAPP = "http://203.0.113.10:82/zscg/help/android.htm";
}
