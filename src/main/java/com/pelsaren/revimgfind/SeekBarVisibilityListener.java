/*
 * Gesture callback for the crop view that hides the rotation seek bar while a gesture runs and
 * shows it again when the gesture ends.
 */
package com.pelsaren.revimgfind;

import android.view.View;

import com.pelsaren.revimgfind.croping.OnGestureListener;

class SeekBarVisibilityListener implements OnGestureListener {

	final Single4rmCrop crop;

	SeekBarVisibilityListener(Single4rmCrop parent){
		crop = parent;
	}
	
	@Override
	public void onGestureStart() {
		crop.seekBar.setVisibility(View.GONE);
	}

	@Override
	public void onGestureEnd() {
		crop.seekBar.setVisibility(View.VISIBLE);
	}

}
