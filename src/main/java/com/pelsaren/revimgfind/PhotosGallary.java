/*
 * Activity that shows device photos in a grid. onCreate turns on the shared ad flag, sets up a
 * banner and an interstitial ad, sets up Universal Image Loader display options, binds an
 * ImageAdapter to the GridView and starts PhotoScanTask to fill it. Back cancels the scan, shows
 * the interstitial when ads are on and one is loaded, then finishes.
 */
package com.pelsaren.revimgfind;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.support.v7.app.AppCompatActivity;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.revimgfind.util.MessageHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotosGallary extends AppCompatActivity {

	Context context;
	com.pelsaren.revimgfind.basics.PhotoScanTask loadTask;
	private InterstitialAd interstitialAd;
	private GridView gridView;
	private ImageLoader imageLoader;
	private ProgressBar progressBar;
	com.pelsaren.revimgfind.basics.ImageAdapter adapter;
	private DisplayImageOptions displayOptions;

	public void hideProgress() {
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * The AdView is looked up in this layout, so this must run after setContentView.
	 */
	public void setupBannerAd() {
		AdView adV = (AdView) findViewById(R.id.adsgellery);
		AdRequest adRequest = new AdRequest.Builder().build();
		adV.loadAd(adRequest);
		adV.setAdListener(new GalleryAdListener(this, adV));
	}

	/**
	 * Creates the interstitial before loadAdRequest, which uses it; the close listener receives
	 * this activity.
	 */
	public void setupInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(MessageHelper.adUnitId);
		interstitialAd.setAdListener(new GalleryAdCloseListener(this));
		loadAdRequest();
	}

	protected void loadAdRequest() {
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// loadTask is set in onCreate; cancel(true) also interrupts the scan thread if it is
		// running.
		loadTask.cancel(true);
		if (MessageHelper.adEnabled && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gellary_search);
		getSupportActionBar().hide();
		context = this;

		// Static flag, so enabling it here affects every class that reads it.
		MessageHelper.adEnabled = true;
		setupBannerAd();
		setupInterstitialAd();

		// Universal Image Loader's shared instance; the library requires init with a configuration
		// before it displays images.
		imageLoader = ImageLoader.getInstance();
		// RGB_565 takes 2 bytes per pixel instead of 4 for ARGB_8888, halving thumbnail memory;
		// considerExifParams applies EXIF orientation.
		displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		gridView = (GridView) findViewById(R.id.searchGGridView);
		progressBar = (ProgressBar) findViewById(R.id.searchGSpinner);

		adapter = new com.pelsaren.revimgfind.basics.ImageAdapter(this, imageLoader, displayOptions);
		gridView.setAdapter(adapter);

		gridView.setOnItemClickListener(new PhotoItemClickListener(this));

		loadTask = new com.pelsaren.revimgfind.basics.PhotoScanTask(this, adapter);
		loadTask.execute();
	}

}
