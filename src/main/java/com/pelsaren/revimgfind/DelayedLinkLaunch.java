/*
 * Runnable posted by LinkImageLoadTask that opens WebTaskActivity and finishes Single4rmLink; the
 * intent carries no data, and the link stays in static fields.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;

class DelayedLinkLaunch implements Runnable {

	final LinkImageLoadTask task;
	DelayedLinkLaunch(LinkImageLoadTask t){
		task = t;
	}

	@Override
	public void run() {
		task.link.startActivity(new Intent(task.link,WebTaskActivity.class));
		task.link.finish();
	}
}
