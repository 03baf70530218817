/*
 * Browser screen for image search results. onCreate loads a banner and an interstitial, sets up a
 * JavaScript-enabled WebView and picks the first page from MainJobActivity's static search flags
 * or the intent's data Uri. A long press on an image or link builds a context menu handled by
 * ContextMenuItemListener, which gets this activity and the hit result. The save, search, open,
 * share and copy helpers do nothing unless their text begins with http. Saving goes through
 * DownloadManager, and a storage permission grant retries it with imageUrl.
 */
package com.pelsaren.revimgfind;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;
import android.support.v7.app.AppCompatActivity;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.revimgfind.util.MessageHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("NewApi")
public class WebTaskActivity extends AppCompatActivity{

	WebView webView;
	ProgressBar progressBar;
	String lastUrl=null;
	/**
	 * Set to this in onCreate; saveImage and shareLink use it, so they only work after onCreate.
	 */
	Context context;
	/**
	 * The first prefix takes an encoded search word, the second an encoded image URL.
	 */
	private String searchUrlPrefix="https://www.google.com/search?site=imghp&tbm=isch&q=",searchByImagePrefix="http://www.google.com/searchbyimage?sbisrc=ff_1_1_1&image_url=";
	private InterstitialAd  interstitialAd;
	
	public static String searchQuery=null;
	public static boolean fromSearch=false;
	
	/**
	 * Request code matched in onRequestPermissionsResult.
	 */
	final int permissionRequestCode=20;
	/**
	 * URL saved after a storage permission grant; it must be set before the permission is
	 * requested.
	 */
	protected String imageUrl;

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	final boolean saveImage(String url){
		// Any text not starting with http returns false with nothing done.
		if(!url.startsWith("http"))
			return false;

		// File name is RPS_ plus the date and time to the second plus .png, so saves made in
		// different seconds get distinct names.
		String date =new SimpleDateFormat("'RPS_'yyyyMMdd_HHmmss'.png'").format(new Date());
		String imgDest;

		try {
			// Creates ReversePhotos under external storage if it is missing; any failure here
			// returns false before a download is queued.
			File direct = new File(Environment.getExternalStorageDirectory() , "ReversePhotos");
			if (!direct.exists()) {
				direct.mkdirs();
			}
			imgDest =direct.getAbsolutePath()+File.separator+date ;
		} catch (Exception e) {
			return false;
		}

		try {
			File file = new File(imgDest);
			DownloadManager dMgr = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			Uri downloadUri = Uri.parse(url);
			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			// Allows Wi-Fi or mobile data and shows a notification once the download completes.
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI| DownloadManager.Request.NETWORK_MOBILE)

			.setDestinationUri(Uri.fromFile(file))
			.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
			request.allowScanningByMediaScanner();
			dMgr.enqueue(request);
			MessageHelper.showMessage(context, "Starting download...");
			// The scan is requested right after enqueue; MediaScanListener receives the scan
			// callback.
			MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,new MediaScanListener(this)); 
		} catch (Exception e) {
			return false;
		} 

		// The interstitial shows only after a save was queued, and only if it has already loaded.
		if (interstitialAd.isLoaded())
			interstitialAd.show();         
		return true;
	}

	/**
	 * Loads the search-by-image page with the URL encoded as its parameter. Non-http input returns
	 * false.
	 */
	final boolean searchImage(String imageurl){
		if(!imageurl.startsWith("http"))
			return false;
		webView.loadUrl(searchByImagePrefix+Uri.encode(imageurl, ":/") );

		return true;
	}

	protected boolean openUrl(String urlstr){
		if(!urlstr.startsWith("http"))
			return false;
		webView.loadUrl(urlstr);
		return true;
	} 

	/**
	 * Returns true once the URL passes the http check, whether or not a share app was found.
	 */
	protected boolean shareLink(String imageurl){
		if(!imageurl.startsWith("http"))
			return false;
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");

		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Link");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, imageurl);

		// resolveActivity is checked first so that, with no app accepting text/plain shares, a
		// message is shown instead of starting the chooser.
		if (sharingIntent.resolveActivity(context.getPackageManager()) != null) {
			context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
		}else{
			MessageHelper.showMessage(context, "No app found on your phone which can perform this action");
		}
		return true; 
	}

	@SuppressLint("NewApi")
	protected boolean copyLink(String imageurl){
		if(!imageurl.startsWith("http"))
			return false;

		android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		android.content.ClipData clip = android.content.ClipData.newPlainText("websitelink", imageurl);
		clipboard.setPrimaryClip(clip);
		MessageHelper.showMessage(getApplicationContext(), "Copied to clipboard...");
		return true; 
	}

	/**
	 * True means WRITE_EXTERNAL_STORAGE is not granted, so the caller must request it before
	 * saveImage.
	 */
	protected boolean lacksStoragePermission(){
		//Checking the storage write permission
		int storagePermission = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (storagePermission != PackageManager.PERMISSION_GRANTED) {
			return true;
		}else
			return false;
	}  

	/**
	 * Loads the banner in R.id.adsweb, then attaches WebAdListener, which is also given the view.
	 */
	public void loadBannerAd(){

		final AdView adView =  (AdView) findViewById(R.id.adsweb); 
		adView.loadAd(new AdRequest.Builder().build());

		adView.setAdListener(new WebAdListener(this,adView));     
	}

	/**
	 * Must run before saveImage or a back key press, both of which read interstitialAd.
	 */
	public void  initInterstitialAd(){
		interstitialAd =new InterstitialAd(WebTaskActivity.this);
		interstitialAd.setAdUnitId(MessageHelper.adUnitId);
		interstitialAd.setAdListener(new WebAdCloseListener(this));
		loadInterstitialRequest();
	}
	protected void loadInterstitialRequest() {
		final AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.webtaskactivity);
		getSupportActionBar().hide();
		// context is set before the helpers that use it can run; both ads load before the first
		// page.
		context=this;
		loadBannerAd();
		initInterstitialAd();
		progressBar = (ProgressBar) findViewById(R.id.progressBarfranceweb);
		webView = (WebView) findViewById(R.id.webView1);
		webView.getSettings().setJavaScriptEnabled(true);

		// Page events go to PageWebViewClient, which is given this activity.
		webView.setWebViewClient(new PageWebViewClient(this));

		// Picks the first page. With dialogSearch set, it is either an image search for searchWord or
		// Single4rmLink.linkUrl. Otherwise only an http or https intent Uri is loaded; anything
		// else leaves the view empty.
		if(MainJobActivity.dialogSearch){
			if(MainJobActivity.wordSearch)
				webView.loadUrl(searchUrlPrefix+Uri.encode(MainJobActivity.searchWord));
			else//process imageLink
				webView.loadUrl(Single4rmLink.linkUrl);
		}else{
			Intent receivedIntent = getIntent();
			Uri dataUri = receivedIntent.getData();
			if(dataUri!=null && ("http".equalsIgnoreCase(dataUri.getScheme()) || "https".equalsIgnoreCase(dataUri.getScheme())))
				webView.loadUrl(dataUri.toString());
		}
		// Long presses go to WebLongClickListener; the context menu below is built from the
		// WebView's hit test.
		webView.setOnLongClickListener(new WebLongClickListener(WebTaskActivity.this));
		
	}

	@Override  
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		WebView webView =(WebView) v;
		// getHitTestResult describes the element under the last touch, and its getExtra holds the
		// URL used as the menu title.
		WebView.HitTestResult hitTestResult=webView.getHitTestResult();
		ContextMenuItemListener menuListener=new ContextMenuItemListener(this, hitTestResult);
		if(hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE ||//images
				hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE){//linked images
			menu.setHeaderTitle(hitTestResult.getExtra());
			// Image items use ids 1-4 and 7 and link items use 5 and 6, so one listener tells the
			// two menus apart by id.
			menu.add(0, 1, 0, "Save Image").setOnMenuItemClickListener(menuListener); 
			menu.add(0, 2, 0, "View Image").setOnMenuItemClickListener(menuListener); 
			menu.add(0, 3, 0, "Copy Link").setOnMenuItemClickListener(menuListener);
			menu.add(0, 4, 0, "Share Link").setOnMenuItemClickListener(menuListener); 
			menu.add(0, 7, 0, "Search This").setOnMenuItemClickListener(menuListener);  
		} 
		else if(hitTestResult.getType() == WebView.HitTestResult.ANCHOR_TYPE 
				|| hitTestResult.getType() == WebView.HitTestResult.SRC_ANCHOR_TYPE) {
			menu.setHeaderTitle(hitTestResult.getExtra());
			menu.add(0, 5, 0, "Copy Link").setOnMenuItemClickListener(menuListener);
			menu.add(0, 6, 0, "Share Link").setOnMenuItemClickListener(menuListener);
		}

	}   

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView's history; only when none is left does it close this
		// screen.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			// Clears the flag in MessageHelper that marks this screen active.
			MessageHelper.webTaskActive = false;

			// When launchedMain is false, MainJobActivity is started and the flag set to true
			// before this screen finishes.
			if(!SplashActivity.launchedMain){
				SplashActivity.launchedMain=true;	
				Intent i=new Intent(this,MainJobActivity.class);
				startActivity(i);
				finish();
				if (interstitialAd.isLoaded())
					interstitialAd.show();			
			}
			else{
				finish();
				if (interstitialAd.isLoaded())
					interstitialAd.show();
			}
		}
		// Back presses with no history, and all other keys, also reach the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
		switch (requestCode) {
		case permissionRequestCode: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveImage(imageUrl);
			} else {
				Toast.makeText(this, "Please grant SDCard permission to Save Image", Toast.LENGTH_SHORT).show();
			}
		}
		}
	}
}
