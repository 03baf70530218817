/*
 * Starts a text search from a MainJobActivity dialog. When the device is online and the box is not
 * empty, it stores the word in static MainJobActivity fields, closes the dialog and opens
 * WebTaskActivity.
 */
package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelsaren.revimgfind.croping.NetworkChecker;
import com.pelsaren.revimgfind.util.MessageHelper;

class SearchDialogListener implements View.OnClickListener	
{
	private final EditText inputText;
	private final Dialog dialog;
	final MainJobActivity activity;
	
	SearchDialogListener(MainJobActivity a,EditText text,Dialog dlg){
		activity = a;
		inputText = text;
		dialog = dlg;
	}	
	
	@Override
	public void onClick(View v) {
		try{
			if(new NetworkChecker(activity.activity).isConnected()){
				// Both flags and searchWord are set before the empty check, so they change even
				// for empty input.
				MainJobActivity.dialogSearch = true;
				MainJobActivity.wordSearch = true;
				MainJobActivity.searchWord = inputText.getText().toString();
				if (MainJobActivity.searchWord.length() > 0)
				{
					dialog.dismiss();
					// searchTarget is the same shared field that the link search path fills.
					MainJobActivity.searchTarget = MainJobActivity.searchWord;
			    	activity.activity.startActivity(new Intent(activity.activity,WebTaskActivity.class));	
				}
				else MessageHelper.show(activity.activity, "Type any word in Text Box");			
			}
			else MessageHelper.show(activity.activity, "No Internet Connection");
		}
		catch (Exception e){MessageHelper.show(activity.activity, "Try Again...");}		
	}
}
