/*
 * Runnable posted by CameraUploadTask that opens the prepared web intent and then finishes the
 * camera activity.
 */
package com.pelsaren.revimgfind;

class DelayedCameraLaunch implements Runnable {

	final CameraUploadTask task;
	DelayedCameraLaunch(CameraUploadTask t){
		task = t;
	}
	@Override
	public void run() {
		task.camera.startActivity(task.webIntent);
		task.camera.finish();
	}
}
