/*
 * Hooks the crop view's move callback to the Single4rmCrop screen and makes the reset button
 * visible on every move. Making it visible again when it already shows has no further effect.
 */
package com.pelsaren.revimgfind;

import android.view.View;

import com.pelsaren.revimgfind.croping.OnMoveListener;

/**
 * Shows the reset button once the crop area moves.
 */
class CropMoveListener implements OnMoveListener {

	final Single4rmCrop activity;
	CropMoveListener(Single4rmCrop a){
		activity = a;
	}
	
	@Override
	public void onMove() {
		// Nothing here hides the button again.
		activity.btnReset.setVisibility(View.VISIBLE);		
	}
}
