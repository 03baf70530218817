package com.pelsaren.revimgfind;

import android.view.View;

class LaunchActionListener implements View.OnClickListener
{	
	final MainJobActivity activity;
	LaunchActionListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		activity.showSearchDialogWithHint();    	
    }
}
