/*
 * Click handler for the slider picture. It reads the static MainJobActivity.imageIndex and the
 * activity's softAppIds, and passes that package id to openMarket.
 */
package com.pelsaren.revimgfind;

import android.view.View;

/**
 * Opens the store page for the app at the current imageIndex.
 */
class SliderImageClickListener implements View.OnClickListener
{	
	final MainJobActivity activity;	
	SliderImageClickListener(MainJobActivity a){
		activity = a;
	}
	@Override
	public void onClick(View v) {
		// imageIndex must be a valid index into softAppIds.
		activity.openMarket(activity.softAppIds[MainJobActivity.imageIndex]);
	}	
}
