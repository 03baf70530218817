package com.pelsaren.revimgfind;

import com.google.android.gms.ads.AdListener;

/**
 * Requests a new ad whenever onAdClosed() fires.
 */
class CropAdCloseListener extends AdListener {

	final Single4rmCrop activity;	
	CropAdCloseListener(Single4rmCrop c){
		activity = c;
	}
	@Override
	public void onAdClosed() {
		// Reloads so that a fresh ad is ready next time.
		activity.loadAdRequest();
	}
}
