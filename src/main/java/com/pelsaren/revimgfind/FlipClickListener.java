/*
 * Calls RotateView.flip with the activity's shared matrix and current rotationAngle, then negates
 * that angle so the next flip gets the opposite sign.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class FlipClickListener implements View.OnClickListener {
	final Single4rmCrop crop;

	FlipClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		crop.cropView.flip(crop.imageMatrix,crop.rotationAngle);
		crop.rotationAngle=-crop.rotationAngle;

	}

}
