/*
 * Validates the link typed in a MainJobActivity dialog. When the device is online and the link is
 * long enough, it stores the link in the static MainJobActivity.searchTarget and opens
 * Single4rmLink; otherwise it shows a message.
 */
package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pelsaren.revimgfind.croping.NetworkChecker;
import com.pelsaren.revimgfind.util.MessageHelper;

class LinkDialogListener implements View.OnClickListener	
{
	private final EditText inputText;
	private final Dialog dialog;
	final MainJobActivity activity;
	
	LinkDialogListener(MainJobActivity a,EditText text,Dialog dlg){
		activity = a;	
		inputText = text;
		dialog = dlg;
	}
	
	@Override
	public void onClick(View v) {
		try{
			if(new NetworkChecker(activity.activity).isConnected()){
				// The flags are set before the length check, so they change even when the link is
				// rejected.
				MainJobActivity.dialogSearch = true;
				// Unlike the text search, this sets wordSearch to false.
				MainJobActivity.wordSearch = false;
				String link = inputText.getText().toString();
				if (link.length() > 6){
					dialog.dismiss();
					MainJobActivity.searchTarget = link;
					activity.startActivity(new Intent(activity.activity,Single4rmLink.class));		
				}
				else
					MessageHelper.show(activity.activity, "Type full link e.g http://www.myweb.com/abc.png");
			}
			else 
				MessageHelper.show(activity.activity, "No Internet Connection");
		}
		catch (Exception e){
			// Any exception, including one from the connectivity check, ends here with its message
			// shown.
			MessageHelper.show(activity.activity, e.getMessage().toString());
		}				
	}
}
