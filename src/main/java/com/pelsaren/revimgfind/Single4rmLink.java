/*
 * Search screen for an image link: it shows the shared searching layout and hands
 * MainJobActivity.searchTarget to LinkImageLoadTask.
 */
package com.pelsaren.revimgfind;

import android.os.Bundle;
import android.widget.ImageView;
import android.support.v7.app.AppCompatActivity;

import com.freesmartapps.searchbyimage.R;

public class Single4rmLink extends AppCompatActivity{
	
	 ImageView imageView;
	 /**
	  * Read by WebTaskActivity as its first page when dialogSearch is set and wordSearch is not.
	  */
	 public static String linkUrl;
	 public static String googleSearchByImageUrl="http://www.google.com/searchbyimage?sbisrc=ff_1_1_1&image_url=";
		
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_searching);
		
		imageView = (ImageView) findViewById(R.id.imageView);
		
		// The link comes from MainJobActivity.searchTarget, not from this activity's intent.
		new LinkImageLoadTask(this).execute(new String[]{MainJobActivity.searchTarget});
		
	}
	
}
