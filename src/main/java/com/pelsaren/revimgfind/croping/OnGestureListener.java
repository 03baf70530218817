package com.pelsaren.revimgfind.croping;

/**
 * Interface definition for a callback to be invoked when panning or zooming
 * starts or ends.
 */
public interface OnGestureListener {
	
	/**
	 * Called when panning or zooming starts.
	 */
	void onGestureStart();
	
	/**
	 * Called when panning or zooming ends.
	 */
	void onGestureEnd();
	
}
