/*
 * Checked exception that only carries a message passed to Exception.
 */
package com.core.safe_edu.exception;

public class InvalidStatusException extends Exception {
	public InvalidStatusException(String error) {
		super(error);
	}
}
