package com.pelsaren.revimgfind;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelsaren.revimgfind.util.MessageHelper;

class RateAppListener implements View.OnClickListener	
{
	private final Dialog dialog;
	final MainJobActivity activity;
	
	RateAppListener(MainJobActivity a,Dialog dlg){
		activity = a;	
		dialog = dlg;
	}	
	
	@Override
	public void onClick(View v) {
		try
		{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("market://details?id="+activity.getPackageName()));
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			try
			{
				Uri uri = Uri.parse("https://market.android.com/details?id="+activity.getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW,uri);
				activity.startActivity(intent);
			}
			catch (Exception e1) {MessageHelper.show(activity.activity, "No App Found to open link");}
		}		
		// Runs after every branch, so the dialog closes whether or not a page opened.
		dialog.dismiss();
	}
}
