/* Stand-in for the Facebook SDK 3 SessionState (com.facebook), which no registry serves: the
 * states a stand-in Session goes through. */
package com.facebook;

/**
 * Only two states; the SDK enum also has OPENING and CLOSED ones.
 */
public enum SessionState {
	CREATED,
	OPENED
}
