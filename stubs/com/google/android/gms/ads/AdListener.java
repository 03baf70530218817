// Stand-in for the ad service (which serves no ad here): the ad listener.
package com.google.android.gms.ads;

/**
 * Lacks the library's onAdOpened and onAdLeftApplication.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
