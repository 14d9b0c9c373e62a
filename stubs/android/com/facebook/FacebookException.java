/* Stand-in for the Facebook SDK 3 FacebookException (com.facebook), which no registry serves:
 * the error a dialog or session reports. */
package com.facebook;

public class FacebookException extends RuntimeException {

	/**
	 * Only this constructor; the SDK class has others.
	 */
	public FacebookException(String message) {
		super(message);
	}
}
