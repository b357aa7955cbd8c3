/*
 * Exception for failed HTTP requests; every constructor only forwards its message, cause and
 * optional status code to the matching HttpException constructor.
 */
package com.android.http;

/**
 * Represents an exception that can occur during the process of performing an
 * HTTP request.
 */
public class HttpRequestException extends HttpException {
	public HttpRequestException(String msg, Exception exc, int code) {
		super(msg, exc, code);
	}

	public HttpRequestException(String msg, int code) {
		super(msg, code);
	}

	public HttpRequestException(String msg, Exception exc) {
		super(msg, exc);
	}

	public HttpRequestException(Exception exc) {
		super(exc);
	}

	public HttpRequestException(String msg) {
		super(msg);
	}
}
