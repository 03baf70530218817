/*
 * Saves a camera bitmap off the main thread, then opens WebTaskActivity with the saved image's
 * URL. doInBackground stores the URL and the prepared intent in fields. onPostExecute runs on the
 * UI thread, hides the progress bar, and then either schedules DelayedCameraLaunch, which reads
 * webIntent, or shows a retry message.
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

import java.io.IOException;

class CameraUploadTask extends AsyncTask<Bitmap,Integer,Integer> {

	Intent webIntent;
	private String imageUrl;
	final Single4rmCam camera;
	CameraUploadTask(Single4rmCam c){
		camera = c;
	}
	
	@Override
	protected Integer doInBackground(Bitmap... bitmap) {
		// 0 means the bitmap was saved and 1 means BitmapSaver threw an IOException; other
		// exceptions are not caught here.
		Integer result = 0;
		try{
			imageUrl = BitmapSaver.save(bitmap[0]);	
			webIntent = new Intent(camera,WebTaskActivity.class);	
			webIntent.setData(Uri.parse(imageUrl));
		}
		catch(IOException e){result = 1;}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		ProgressBar progressBar = (ProgressBar)camera.findViewById(R.id.progressBarS);
		progressBar.setVisibility(View.GONE);
		if (result == 0){
			// The Handler is created on the UI thread, so DelayedCameraLaunch runs there 3000 ms
			// later.
			Handler handler = new Handler();
		    handler.postDelayed(new DelayedCameraLaunch(this), 3000);
		}
		else if (result == 1){
			MessageHelper.show(camera, "try again...");
		}
	}			
}
