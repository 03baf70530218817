// Stand-in for the ad service's interstitial: no ad is ever served, so none is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class j {
	public j(Context context) {
	}

	/** Sets the ad unit id. */
	public void a(String unitId) {
	}

	public void a(AdListener listener) {
	}

	/** Loads: nothing is served. */
	public void a(d_2 request) {
	}

	/** Is an ad loaded: never. */
	public boolean a() {
		return false;
	}

	/** Shows the ad: never reached. */
	public void b() {
	}
}
