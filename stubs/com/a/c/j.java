// Stand-in for the social host's share builder: keeps the link and the picture address.
package com.a.c;

import android.app.Activity;

public class j {
	String link, picture;

	public j(Activity activity) {
	}

	public j a(String link) {
		this.link = link;
		return this;
	}

	public j b(String picture) {
		this.picture = picture;
		return this;
	}

	public a a() {
		return new a(link, picture);
	}
}
