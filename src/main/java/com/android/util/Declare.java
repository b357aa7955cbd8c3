/*
 * Mutable static answer state that any caller can read or change; the three int fields start at
 * -1.
 */
package com.android.util;

public class Declare { // 静态变量声明类
	
	public static int mRightAnswer = -1;// 答案的正确序号
	public static int myposition = -1;// 答案的当前序号
	public static int mid = -1;
	public static boolean isright = true;
}
