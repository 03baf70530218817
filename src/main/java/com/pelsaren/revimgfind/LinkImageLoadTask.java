/*
 * Downloads the image at a URL off the main thread and shows it in Single4rmLink. It then builds
 * the search URL from MainJobActivity.searchTarget and lets DelayedLinkLaunch open WebTaskActivity
 * three seconds later.
 */
package com.pelsaren.revimgfind;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.freesmartapps.searchbyimage.R;

import java.io.InputStream;
import java.net.URL;

class LinkImageLoadTask extends AsyncTask<String,Integer,Bitmap> {

	final Single4rmLink link;
	LinkImageLoadTask(Single4rmLink lnk){
		link = lnk;
	}	
	@Override
	protected Bitmap doInBackground(String... url) {
		// A failure to open or decode leaves null, which onPostExecute still shows before carrying
		// on.
		Bitmap bitmap = null;
		try (InputStream stream = new URL(url[0]).openStream()) {
			bitmap = BitmapFactory.decodeStream(stream);		
		}
		catch(Exception e){}
		return bitmap;
	}
	@Override
	protected void onPostExecute(Bitmap bitmap) {
		try{	
			ProgressBar progressBar = (ProgressBar)link.findViewById(R.id.progressBarS);
			progressBar.setVisibility(View.GONE);
			link.imageView.setImageBitmap(bitmap);	
			MainJobActivity.searchTarget = MainJobActivity.searchTarget.replaceFirst("^(ftp://|http://www\\.|https://www\\.|https://|http://|www\\.|)","");
			// Colons and slashes stay unencoded, and other reserved characters are
			// percent-encoded.
			Single4rmLink.linkUrl = Single4rmLink.googleSearchByImageUrl+Uri.encode(MainJobActivity.searchTarget, ":/");
			Handler handler = new Handler();
		    handler.postDelayed(new DelayedLinkLaunch(this), 3000);
		}
		catch(Exception e){	
			Toast.makeText(link, "Try Again...", Toast.LENGTH_SHORT).show();	
			e.printStackTrace();		
		}
	}			
}
