/*
 * Click handler that closes its dialog and then finishes MainJobActivity.
 */
package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.view.View;

class ExitDialogListener implements View.OnClickListener	
{
	private final Dialog dialog;	
	final MainJobActivity activity;
	
	ExitDialogListener(MainJobActivity a,Dialog dlg){
		activity = a;	
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) {
		// Dismissing first keeps the dialog's window from outliving the finishing activity.
		dialog.dismiss();
	    activity.finish();	  	    
	}
}
