/*
 * Saves the bitmap picked in Single4rmGall off the main thread and opens WebTaskActivity with its
 * saved URL. doInBackground fills webIntent. onPostExecute hides the progress bar and, on success,
 * posts DelayedGalleryLaunch to read that intent three seconds later.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.pelsaren.revimgfind.basics.BitmapSaver;
import com.pelsaren.revimgfind.util.MessageHelper;
import com.freesmartapps.searchbyimage.R;

class GalleryUploadTask extends AsyncTask<Bitmap,Integer,Integer> {

	Intent webIntent;
	private String imageUrl;
	final Single4rmGall activity;
	GalleryUploadTask(Single4rmGall a){
		activity = a;
	}		
	@Override
	protected Integer doInBackground(Bitmap... bitmap) {
		// 0 means the bitmap was saved; any Exception, not just IOException, gives 1 and a retry
		// message.
		Integer result = 0;
		try{		
			imageUrl = BitmapSaver.save(bitmap[0]);	
			webIntent = new Intent(activity,WebTaskActivity.class);
			webIntent.setData(Uri.parse(imageUrl));
		}
		catch(Exception e){result = 1;}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		ProgressBar progressBar = (ProgressBar)activity.findViewById(R.id.progressBarS);
		progressBar.setVisibility(View.GONE);
		if (result == 0){
			// Built on the UI thread, so the launch runs on the main looper after 3000 ms.
			Handler handler = new Handler();
		    handler.postDelayed(new DelayedGalleryLaunch(this), 3000);
		}
		else if (result == 1){
			MessageHelper.show(activity, "try again...");
		}
	}			
}
