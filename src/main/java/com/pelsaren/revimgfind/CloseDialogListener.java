/*
 * Click handler that dismisses the Dialog passed at construction; it neither finishes
 * MainJobActivity nor changes other state.
 */
package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.view.View;

class CloseDialogListener implements View.OnClickListener	
{
	private final Dialog dialog;	
	final MainJobActivity activity;
	
	CloseDialogListener(MainJobActivity a,Dialog dlg){
		activity = a;	
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
