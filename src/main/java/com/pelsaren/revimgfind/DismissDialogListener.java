/*
 * Click handler for a MainJobActivity dialog that only dismisses the Dialog it was built with and
 * leaves the activity running.
 */
package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener	
{
	private final Dialog dialog;
	final MainJobActivity activity;
	
	DismissDialogListener(MainJobActivity a,Dialog dlg){
		activity = a;	
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();		
	}
}
