// Stand-in for the social host's share dialog and its builder; presenting it gives the share call.
package com.facebook.widget;

import android.app.Activity;

public class FacebookDialog {
	private final String link, picture;

	FacebookDialog(String link, String picture) {
		this.link = link;
		this.picture = picture;
	}

	/** The call carries the link and the picture. */
	public PendingCall present() {
		// Shows nothing here, while the SDK's present() starts the native share screen before it
		// returns the call.
		return new PendingCall(link, picture);
	}

	public static class PendingCall {
		public final String link, picture;

		PendingCall(String link, String picture) {
			this.link = link;
			this.picture = picture;
		}
	}

	/** Keeps the link and the picture address. */
	public static class ShareDialogBuilder {
		private String link, picture;

		public ShareDialogBuilder(Activity activity) {
		}

		public ShareDialogBuilder setLink(String link) {
			this.link = link;
			return this;
		}

		public ShareDialogBuilder setPicture(String picture) {
			this.picture = picture;
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(link, picture);
		}
	}
}
