/*
 * A checked exception that carries only a message.
 */
package com.core.safe_edu.exception;

public class NoConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public NoConnectionException(String msg) {
		super(msg);
	}
}
