/*
 * Completion callback for a media scan started by WebTaskActivity; onScanCompleted receives the
 * path and URI but takes no action.
 */
package com.pelsaren.revimgfind;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	final WebTaskActivity activity;
	MediaScanListener(WebTaskActivity a){
		activity = a;
	}
	@Override
	public void onScanCompleted(String path, Uri uri) {
	}

}
