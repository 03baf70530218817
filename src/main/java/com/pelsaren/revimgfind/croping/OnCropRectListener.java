package com.pelsaren.revimgfind.croping;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked when crop rect is changed.
 */
public interface OnCropRectListener {
	
	/**
	 * Called when crop rect is changed.
	 */
	void onCropRectChanged(RectF cropRect, boolean triggeredByUser);
	
}
