/*
 * Share button handler for the main screen. Any exception from shareApp is caught and dropped, so
 * a failed share leaves the click with no effect.
 */
package com.pelsaren.revimgfind;

import android.view.View;

/**
 * Calls shareApp on click.
 */
class ShareAppListener implements View.OnClickListener {

	final MainJobActivity activity;
		
	ShareAppListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		try{
			activity.shareApp();
		}
		catch (Exception e){}		
	}
}
