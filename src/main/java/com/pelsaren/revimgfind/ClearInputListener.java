/*
 * Click handler that empties the EditText passed to its constructor by setting its text to an
 * empty string.
 */
package com.pelsaren.revimgfind;

import android.view.View;
import android.widget.EditText;

class ClearInputListener implements View.OnClickListener	
{
	private final EditText inputText;
	final MainJobActivity activity;
	
	ClearInputListener(MainJobActivity a,EditText text){
		activity = a;
		inputText = text;
	}	
	
	@Override
	public void onClick(View v) {
		 inputText.setText("");		 
	}
}
