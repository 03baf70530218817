/*
 * Lowers a FadingView's alpha by 30 per run and reschedules while fadingOut holds; once the next
 * step would reach zero, it removes the view from its parent.
 */
package com.pelsaren.revimgfind.croping;

import android.view.ViewGroup;

class FadeOutTask implements Runnable {

	final FadingView  view;

	FadeOutTask(FadingView view) {
		this.view = view;
	}

	@Override
	public void run() {
		if (view.fadingOut) {
			if (view.alpha - 30 > 0) {
				view.postInvalidate();
				view.alpha -= 30;
				FadingView.scheduleNext(view, this);
			} else {
				view.fadingOut = false;
				if (view.getParent() != null) {
					((ViewGroup) view.getParent()).removeView(view);
				}
			}
		}
	}
}
