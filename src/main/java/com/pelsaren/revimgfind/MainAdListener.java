/*
 * Switches MainJobActivity's banner area between the ad and the image view R.id.imagebb. A loaded
 * ad is shown with the image hidden, and a failed load does the reverse.
 */
package com.pelsaren.revimgfind;

import android.view.View;
import android.widget.ImageView;

import com.freesmartapps.searchbyimage.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;

class MainAdListener extends AdListener {
	
	private final AdView adView;	
	final MainJobActivity activity;
	
	MainAdListener(MainJobActivity a, AdView view){
		activity = a;
		adView = view;
	}

	@Override
    public void onAdLoaded() {
		adView.setVisibility(View.VISIBLE);					
		ImageView imageView = (ImageView)activity.findViewById(R.id.imagebb);
		imageView.setVisibility(View.GONE);
    }

	@Override
    public void onAdFailedToLoad(int errorCode) {
    	adView.setVisibility(View.GONE);
    	// The image view is looked up again on each callback rather than kept in a field.
    	ImageView imageView = (ImageView)activity.findViewById(R.id.imagebb);
		imageView.setVisibility(View.VISIBLE);		
    }	
}
