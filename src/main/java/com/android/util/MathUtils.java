/*
 * Formats a float to exactly two decimals with at least one integer digit, e.g. 3.14159f gives
 * "3.14".
 */
package com.android.util;

import java.text.DecimalFormat;

public class MathUtils {
	static DecimalFormat fnum = new DecimalFormat("##0.00");

	public static String round(float f) 
	{
		return fnum.format(f);
	}
}
