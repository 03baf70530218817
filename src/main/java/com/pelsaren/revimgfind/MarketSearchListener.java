package com.pelsaren.revimgfind;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsaren.revimgfind.util.MessageHelper;

/**
 * Searches the store for the publisher's apps.
 */
class MarketSearchListener implements View.OnClickListener 	
{
	final MainJobActivity activity;
	
	MarketSearchListener(MainJobActivity a){
		activity = a;
	}	
	
	@Override
	public void onClick(View v) {
		try {
	        activity.startActivity(new Intent(Intent.ACTION_VIEW)
	        .setData(Uri.parse("market://search?q=pub:ExamplePublisher")));	        
	    } catch (ActivityNotFoundException e) {
	    	MessageHelper.show(activity.activity, "Couldn't find market");
	    }
	}
}
