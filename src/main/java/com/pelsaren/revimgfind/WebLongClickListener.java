/*
 * On long press, registers the WebView for a context menu and returns false so the long click is
 * not consumed.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {

	final WebTaskActivity activity;
	
	WebLongClickListener(WebTaskActivity a){
		activity = a;
	}	
	
	@Override
	public boolean onLongClick(View v) {
		activity.registerForContextMenu(activity.webView);
		return false;
	}

}
