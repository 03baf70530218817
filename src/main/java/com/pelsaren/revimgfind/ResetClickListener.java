/*
 * Reset button handler that hides itself and returns the crop view and rotation seek bar to their
 * starting state.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class ResetClickListener implements View.OnClickListener {
	
	final Single4rmCrop crop;

	ResetClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		crop.btnReset.setVisibility(View.GONE);

		crop.rotationAngle=0;
		// False makes the seek bar listener skip the change caused by setProgress(50) below.
		crop.applyProgressChange=false;
		crop.cropView.setRectRatio(0f);
		crop.cropView.resetRotation();
		crop.cropView.resetCropRect();
		crop.cropView.refresh();
		crop.seekBar.setProgress(50);
	}

}
