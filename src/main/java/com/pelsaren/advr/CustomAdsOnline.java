/*
 * Activity that shows the publisher's apps in a grid. onCreate builds the image loader with its
 * "AdsCache" folder and the adapter, makes this activity the listener for the grid and the Exit
 * button, then starts AppListTask on adsBaseUrl + "apps.txt". The task fills the adapter when it
 * finishes. onDestroy cancels the task and stops the loader, so no fetch outlives the screen. Taps
 * reach the main screen through the static MainJobActivity.getInstance.
 */
package com.pelsaren.advr;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.advr.imageloader.ImageLoader;
import com.pelsaren.revimgfind.MainJobActivity;

/**
 * The publisher's apps, listed by the ad service. A tap opens the app's store page; Exit ends the
 * app. Back returns to the main screen, which opened this one.
 */
public class CustomAdsOnline extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	/** The ad service's address, ending in "/". */
	public static String adsBaseUrl = System.getProperty("ads.base.url",
			"http://localhost:8080/ads/");

	/**
	 * Shared with AdsAdapter, which reads it for every cell it shows.
	 */
	ImageLoader imageLoader;
	AdsAdapter adapter;
	AppListTask listTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customadsonline);

		imageLoader = new ImageLoader(this, "AdsCache");
		adapter = new AdsAdapter(this);
		GridView grid = (GridView) findViewById(R.id.adsGrid);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
		findViewById(R.id.adsExit).setOnClickListener(this);

		// The list stays empty when it can't be fetched.
		listTask = new AppListTask(this);
		listTask.execute(adsBaseUrl + "apps.txt");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainJobActivity.getInstance().openMarket(adapter.getItem(position));
	}

	/** Exit: ends the main screen beneath, then this one. */
	@Override
	public void onClick(View v) {
		MainJobActivity main = MainJobActivity.getInstance();
		if (main != null)
			main.exitApp();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onCreate set both fields, so they are not null here. cancel(true) interrupts a fetch in
		// progress and keeps onPostExecute from running, so the adapter is not touched after the
		// screen is gone.
		listTask.cancel(true);
		imageLoader.stopLoading();
	}
}
