/*
 * Wraps the exception behind a failed request together with its type, which the private
 * constructor lets only the http and network factories set. makeToast shows a short toast with one
 * text for TYPE_NETWORK and another for every other type.
 */
package com.android.core.safeedumanage;

import android.content.Context;
import android.widget.Toast;

/**
 * A failed platform request, told to the user by makeToast.
 */
public class AppException extends Exception {
	private static final long serialVersionUID = 1L;
	public static final int TYPE_HTTP = 1;
	public static final int TYPE_NETWORK = 2;

	private int mType;

	private AppException(int type, Exception cause) {
		super(cause);
		mType = type;
	}

	public static AppException http(Exception e) {
		return new AppException(TYPE_HTTP, e);
	}

	public static AppException network(Exception e) {
		return new AppException(TYPE_NETWORK, e);
	}

	public void makeToast(Context ctx) {
		String msg = mType == TYPE_NETWORK ? "网络异常，请检查网络！" : "服务器连接失败，请稍后再试！";
		Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
	}
}
