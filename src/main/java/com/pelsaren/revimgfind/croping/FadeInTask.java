/*
 * Fades a FadingView in: start() resets alpha to 0, then each run adds 5 and reschedules itself
 * until alpha reaches 255.
 */
package com.pelsaren.revimgfind.croping;

class FadeInTask implements Runnable {

	final FadingView  view;

	FadeInTask(FadingView view) {
		this.view = view;
	}

	public void start() {
		view.alpha = 0;
		view.fadeComplete = 0;
		view.fadingIn = true;
	}

	@Override
	public void run() {
		if (view.fadingIn) {
			// The first tick also queues a redraw half a second later.
			if (view.alpha == 0) {
				view.postInvalidateDelayed(500);
			}
			if (view.alpha + 5 <= 255) {
				view.postInvalidate();
				view.alpha += 5;
				FadingView.scheduleNext(view, this);
			} else {
				view.alpha = 255;
				view.fadeComplete = 1;
				view.fadingIn = false;
				view.postInvalidate();
			}
		}
	}
}
