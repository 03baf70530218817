package com.pelsaren.revimgfind;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

/**
 * Shows the gallery banner when onAdLoaded() fires and hides it if loading fails.
 */
class GalleryAdListener extends AdListener {
	
	private final AdView adView;	
	final PhotosGallary gallery;
	
	GalleryAdListener(PhotosGallary p, AdView view){
		gallery = p;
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
