// Stand-in for the social host's share helper: it keeps every share call it is handed, in order.
package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import com.facebook.widget.FacebookDialog;
import java.util.ArrayList;
import java.util.List;

public class UiLifecycleHelper {
	/** What the app shared: each call's link and picture. */
	public static final List<FacebookDialog.PendingCall> shared = new ArrayList<>();

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall call) {
		shared.add(call);
	}

	/**
	 * Empty here, while the SDK's helper attaches the status callback to the active session in
	 * onResume.
	 */
	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle state) {
	}
}
