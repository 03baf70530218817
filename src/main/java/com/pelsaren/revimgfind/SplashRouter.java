/*
 * Chooses the first screen after the splash. A launch intent with both a type and an action goes
 * to Single4rmCrop and is kept in the static SplashActivity.launchIntent; anything else, including
 * an exception, goes to MainJobActivity.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;

class SplashRouter implements Runnable {
	
	final SplashActivity activity;	
	SplashRouter(SplashActivity a){
		activity = a;
	}
	
	@Override
	public void run() {
		try{
			Intent intent = activity.getIntent();
			activity.intentType = intent.getType();		
			activity.intentAction = intent.getAction();			
			// A plain launcher start carries no MIME type, so it takes the main branch.
			if (activity.intentType != null && activity.intentAction != null){
				SplashActivity.launchedMain = false;
				MainJobActivity.dialogSearch = false;
				SplashActivity.launchIntent = intent;
				activity.startActivity(new Intent(activity,Single4rmCrop.class));
				activity.finish();	
			}
			else {
				SplashActivity.launchedMain = true;
				SplashActivity.launchIntent = null;
				activity.startActivity(new Intent(activity,MainJobActivity.class));
				activity.finish();
			}
		}
		catch (Exception e){
			SplashActivity.launchedMain = true;
			SplashActivity.launchIntent = null;
			activity.startActivity(new Intent(activity,MainJobActivity.class));
			activity.finish();
		}
	}
	
}
