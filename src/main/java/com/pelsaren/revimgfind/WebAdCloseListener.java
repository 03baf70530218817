package com.pelsaren.revimgfind;

import com.google.android.gms.ads.AdListener;

/**
 * Requests a new interstitial whenever onAdClosed() fires.
 */
class WebAdCloseListener extends AdListener {

	final WebTaskActivity activity;
	WebAdCloseListener(WebTaskActivity a){
		activity = a;
	}
	@Override
    public void onAdClosed() {
		activity.loadInterstitialRequest();
    }	
}
