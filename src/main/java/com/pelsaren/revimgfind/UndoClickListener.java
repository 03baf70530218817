/*
 * Undo button handler. It ends the crop view's crop() and puts back the photo and frame the view
 * had just before it; Single4rmCrop holds that view in cropView.
 */
package com.pelsaren.revimgfind;

import android.view.View;

class UndoClickListener implements View.OnClickListener {
	final Single4rmCrop crop;

	UndoClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		// Both clearCrop arguments are null, and no activity state changes here.
		crop.cropView.clearCrop(null, null);
	}

}
