/*
 * Turns seek bar moves into live rotation of the crop view, skipping one change when
 * applyProgressChange is false, and ends the rotation when the touch lifts.
 */
package com.pelsaren.revimgfind;

import android.widget.SeekBar;

class RotateSeekBarListener implements SeekBar.OnSeekBarChangeListener{

	final Single4rmCrop crop;

	RotateSeekBarListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if(crop.applyProgressChange){
			// With seekCenter 50, progress 0..100 maps to -45..45; e.g. 75 gives (25/50)*45 =
			// 22.5.
			float angle=((progress-crop.seekCenter)/crop.seekCenter)*(crop.seekCenter-5);
			crop.cropView.rotate(angle,crop.imageMatrix);
			crop.cropView.applyRotation();
		}else{
			crop.applyProgressChange=true;	
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		crop.cropView.endRotation();

	}

}
