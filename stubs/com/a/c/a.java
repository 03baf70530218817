// Stand-in for the social host's share dialog; presenting it gives the share call (itself).
package com.a.c;

public class a {
	public final String link, picture;

	a(String link, String picture) {
		this.link = link;
		this.picture = picture;
	}

	/** Presents the dialog: the call carries the link and the picture. */
	public a a() {
		return this;
	}
}
