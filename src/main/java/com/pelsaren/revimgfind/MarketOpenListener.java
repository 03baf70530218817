package com.pelsaren.revimgfind;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsaren.revimgfind.util.MessageHelper;

class MarketOpenListener implements View.OnClickListener {
	final MainJobActivity activity;
	
	MarketOpenListener(MainJobActivity parent){
		activity = parent;
	}
	
	@Override
	public void onClick(View v) {
        // Opens this app's own store page through the market scheme. Only
        // ActivityNotFoundException is caught, so other launch failures still propagate.
        String url = "market://details?id=" + activity.getPackageName();        
        try{
            Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
            activity.startActivity(i);
        }catch(ActivityNotFoundException e){
        	// No app can open the market link
        	MessageHelper.showMessage(activity.activity, "Couldn't launch the market");
        }
    }        
 
}
