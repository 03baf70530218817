package com.pelsaren.revimgfind.croping;

/**
 * Fired on every move event that pans or pinch-zooms the image, not once per gesture.
 */
public interface OnMoveListener {
	
	/**
	 * Called when the image is moved or zoomed by the user.
	 */
	void onMove();
	
}
