/*
 * Pairs the text that could not be handled with the exception raised while parsing it.
 */
package com.android.http;

/**
 * A reply body that is not what the caller asked for, such as text that is not JSON.
 */
public class ResponseException extends Exception {
	private static final long serialVersionUID = 1L;

	public ResponseException(String msg, Exception cause) {
		super(msg, cause);
	}
}
