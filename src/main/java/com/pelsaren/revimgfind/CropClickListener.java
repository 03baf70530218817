/*
 * Crop button handler that tells the activity's RotateView to crop its current selection.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class CropClickListener implements View.OnClickListener {
	final Single4rmCrop crop;

	CropClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		crop.cropView.crop();
	}

}
