// Stand-in for the ad service (which serves no ad here): the ad listener.
package com.google.android.gms.ads;

public abstract class AdListener {
	/** An ad loaded. */
	public void a() {
	}

	/** An ad closed. */
	public void b() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
