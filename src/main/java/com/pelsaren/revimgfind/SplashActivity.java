/*
 * Splash screen that shows its layout for one second, then runs SplashRouter on the main thread,
 * ignoring back presses meanwhile. Its static launchIntent and launchedMain are read by
 * Single4rmCrop and WebTaskActivity.
 */
package com.pelsaren.revimgfind;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.freesmartapps.searchbyimage.R;

public class SplashActivity extends Activity {

	private static int splashDelayMillis=1000;
	public static Intent launchIntent=null;
	public static boolean launchedMain=true;
	String intentType=null,intentAction=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splashactivity);      
		new Handler().postDelayed(new SplashRouter(this), splashDelayMillis);
	}
	
	@Override
	public void onBackPressed() {
		//do nothing
	}

}
