// Stand-in for the social host's session: only the callback type that the share helper takes.
package com.facebook;

public class Session {
	/**
	 * Empty here, while the SDK's StatusCallback declares call(Session, SessionState, Exception).
	 */
	public interface StatusCallback {
	}
}
