// Stand-in for the social host's share helper: it keeps every share call it is handed, in order.
package com.a;

import android.app.Activity;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public class db {
	/** What the app shared: each call's link and picture. */
	public static final List<com.a.c.a> shared = new ArrayList<>();

	public db(Activity activity) {
	}

	public void a(com.a.c.a call) {
		shared.add(call);
	}

	/** Resume. */
	public void a() {
	}

	/** Pause. */
	public void b() {
	}

	/** Destroy. */
	public void c() {
	}

	/** Save state. */
	public void a(Bundle state) {
	}
}
