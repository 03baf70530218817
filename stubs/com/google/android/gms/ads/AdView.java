// Stand-in for the ad service's banner: no ad is ever served, so each load reports no fill.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	/** The ad service's "no fill" error code. */
	private static final int NO_FILL = 3;
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener l) {
		listener = l;
	}

	/** Loads: the failure is posted, so it reaches the listener set just after this call. */
	public void loadAd(AdRequest request) {
		// No ad size or unit ID check here, though the library's loadAd throws without them.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onAdFailedToLoad(NO_FILL);
			}
		});
	}
}
