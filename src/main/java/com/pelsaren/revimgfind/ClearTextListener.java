/*
 * Click handler for MainJobActivity that resets the EditText given at construction to empty text
 * on every click.
 */
package com.pelsaren.revimgfind;

import android.view.View;
import android.widget.EditText;

class ClearTextListener implements View.OnClickListener	
{
	private final EditText inputText;
	final MainJobActivity activity;
	
	ClearTextListener(MainJobActivity a,EditText text){
		activity = a;
		inputText = text;
	}	
	
	@Override
	public void onClick(View v) {
		inputText.setText("");		
	}
}
