package com.pelsaren.revimgfind;

import com.google.android.gms.ads.AdListener;

/**
 * Requests a new ad whenever onAdClosed() fires.
 */
class GalleryAdCloseListener extends AdListener {

	final PhotosGallary gallery;	
	GalleryAdCloseListener(PhotosGallary p){
		gallery = p;
	}
	@Override
	public void onAdClosed() {
		gallery.loadAdRequest();
	}
}
