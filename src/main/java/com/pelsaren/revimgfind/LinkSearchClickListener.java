/*
 * Click handler that keeps the main screen and opens its link dialog through showLinkDialog.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class LinkSearchClickListener implements View.OnClickListener
{	
	final MainJobActivity activity;
	LinkSearchClickListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showLinkDialog();    	
    }
}
