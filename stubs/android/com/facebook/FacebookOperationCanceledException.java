/* Stand-in for the Facebook SDK 3 FacebookOperationCanceledException (com.facebook), which no
 * registry serves: the error a dialog reports when it is closed without using its buttons. */
package com.facebook;

public class FacebookOperationCanceledException extends FacebookException {

	public FacebookOperationCanceledException(String message) {
		// Only the message constructor, unlike the SDK.
		super(message);
	}
}
