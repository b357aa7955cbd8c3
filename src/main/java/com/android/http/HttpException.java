/*
 * Carries an optional message, cause and HTTP status code. The status stays -1 unless a
 * constructor that takes statusCode sets it, so -1 means no reply status was recorded.
 */
package com.android.http;

/**
 * A failed HTTP request: no connection, or a reply whose status code is not 200.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;
	private int mStatusCode = -1;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(Exception cause) {
		super(cause);
	}

	public HttpException(String msg, int statusCode) {
		super(msg);
		mStatusCode = statusCode;
	}

	public HttpException(String msg, Exception cause) {
		super(msg, cause);
	}

	public HttpException(String msg, Exception cause, int statusCode) {
		super(msg, cause);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
