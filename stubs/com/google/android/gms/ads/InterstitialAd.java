// Stand-in for the ad service's interstitial: no ad is ever served, so none is ever loaded.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context) {
	}

	/**
	 * Ignored here, while the library's loadAd throws when no unit ID is set.
	 */
	public void setAdUnitId(String unitId) {
	}

	public void setAdListener(AdListener listener) {
	}

	/** Loads: nothing is served. */
	public void loadAd(AdRequest request) {
	}

	/** Never loaded. */
	public boolean isLoaded() {
		return false;
	}

	/** Never reached. */
	public void show() {
	}
}
