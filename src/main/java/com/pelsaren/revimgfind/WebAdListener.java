package com.pelsaren.revimgfind;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the banner when onAdLoaded() fires and hides it if loading fails.
 */
class WebAdListener extends AdListener {

	private final AdView adView;
	final WebTaskActivity activity;
	WebAdListener(WebTaskActivity a,AdView view){
		activity = a;
		adView = view;
	}	
	@Override
    public void onAdLoaded() {		
		adView.setVisibility(View.VISIBLE);
    }
	@Override
    public void onAdFailedToLoad(int errorCode) {
    	// GONE also frees the banner's layout space.
    	adView.setVisibility(View.GONE);
    }	
}
