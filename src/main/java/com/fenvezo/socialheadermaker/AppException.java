/*
 * Checked exception that can carry an optional message.
 */
package com.fenvezo.socialheadermaker;

public class AppException extends Exception {

	public AppException() {
	}

	public AppException(String message) {
		super(message);

	}
}
