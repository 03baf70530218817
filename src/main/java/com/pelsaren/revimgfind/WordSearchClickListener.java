/*
 * Click handler that keeps the main screen and calls its showSearchDialog. The annotation changes
 * nothing at run time; it only affects lint's checks on this method.
 */
package com.pelsaren.revimgfind;

import android.annotation.SuppressLint;
import android.view.View;

/**
 * Opens the search dialog on click.
 */
class WordSearchClickListener implements View.OnClickListener
{	
	final MainJobActivity activity;
	WordSearchClickListener(MainJobActivity a){
		activity = a;
	}
	
	/**
	 * Lint checks for newer APIs are suppressed on this handler.
	 */
	@SuppressLint({  "InlinedApi", "NewApi" })
	@Override
    public void onClick(View v) {		
		activity.showSearchDialog();    	
    }
}
