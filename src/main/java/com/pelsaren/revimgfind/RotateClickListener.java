/*
 * Button handler that calls rotate90 on the activity's RotateView; it keeps no state of its own.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class RotateClickListener implements View.OnClickListener {
	final Single4rmCrop crop;

	RotateClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		crop.cropView.rotate90();
	}

}
