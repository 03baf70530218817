/*
 * Runnable posted by GalleryUploadTask that starts the prepared webIntent, then finishes the
 * gallery activity so it leaves the back stack.
 */
package com.pelsaren.revimgfind;

class DelayedGalleryLaunch implements Runnable {

	final GalleryUploadTask task;
	DelayedGalleryLaunch(GalleryUploadTask t){
		task = t;
	}	
	
	@Override
	public void run() {
		task.activity.startActivity(task.webIntent);
		task.activity.finish();		
	}

}
