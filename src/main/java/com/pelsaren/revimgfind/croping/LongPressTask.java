/*
 * Ends a drag gesture after release. It acts only if no new press has started and at least a
 * second has passed since releaseTime. It then feeds the saved event to the detector, finishes the
 * gesture, re-enables taps and notifies onGestureEnd.
 */
package com.pelsaren.revimgfind.croping;

import android.view.MotionEvent;

class LongPressTask implements Runnable {

	final  CropTouchListener owner;
	private final MotionEvent event;

	LongPressTask(CropTouchListener owner,MotionEvent event) {
		this.owner = owner;
		this.event = event;
	}

	@Override
	public void run() {
		owner.elapsedSeconds = (System.currentTimeMillis() - this.owner.releaseTime) / 1000.0F;
		if(!owner.pressed && owner.elapsedSeconds >= 1.0F) {
			this.owner.view.gestureDetector.onTouchEvent(event);
			this.owner.view.touchState = 1001;
			this.owner.view.finishGesture();
			this.owner.view.invalidate();
			this.owner.tapEnabled = true;
			this.owner.view.moving = false;
			if(this.owner.view.gestureListener != null) {
				this.owner.view.gestureListener.onGestureEnd();
			}

		}
	}
}
