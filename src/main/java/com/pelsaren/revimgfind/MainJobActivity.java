/*
 * Home screen activity: it wires each button to a listener class, loads a banner ad and prepares
 * one temporary photo file. Gallery picks are copied into that file and camera captures are
 * written to it, then its path is passed to Single4rmCrop. On API 23 and later, storage
 * permissions are requested with request codes, and onRequestPermissionsResult carries on with the
 * action that asked. Facebook's UiLifecycleHelper receives the lifecycle calls needed for the
 * share dialog. Back shows a rate dialog when offline, or opens CustomAdsOnline when online.
 */
package com.pelsaren.revimgfind;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.support.v7.app.AppCompatActivity;

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.freesmartapps.searchbyimage.R;
import com.pelsaren.advr.CustomAdsOnline;
import com.pelsaren.revimgfind.util.MessageHelper;
import com.pelsaren.revimgfind.util.mProvider;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressLint("NewApi")
public class MainJobActivity extends AppCompatActivity {

	/**
	 * Used as case labels in onActivityResult, so these must stay compile-time constants, which
	 * final fields with constant initializers are.
	 */
	final int pickRequestCode = 100;
	private final int cameraRequestCode = 200;

	/**
	 * Permission request codes matched in onRequestPermissionsResult; they must stay distinct from
	 * one another.
	 */
	final int galleryPermissionCode = 10;
	final int pickPermissionCode = 20;
	final int cameraPermissionCode = 30;
	private final int searchPermissionCode = 40;
	/**
	 * Name of the single temp photo; every pick and capture overwrites the same file.
	 */
	private final String photoFileName = "temp_photo";

	Activity activity;
	String[] softAppIds;
	/**
	 * Holds the most recently created instance; getInstance returns null before the first
	 * onCreate.
	 */
	private static MainJobActivity instance;
	
	private ImageView feedbackButton;
	private ImageView rateButton;
	private ImageView moreButton;
	private ImageView cameraButton;
	private ImageView wordButton;
	private ImageView galleryButton;
	private ImageView linksButton;

	com.pelsaren.revimgfind.croping.NetworkChecker networkChecker;
	private ImageView cropButton;

	/**
	 * Static and starting at -1, so the first rate dialog shows slide 0 and the rotation carries
	 * on across activity instances.
	 */
	static int imageIndex = -1;
	private int[] sliderImages = { R.drawable.zzmasksmaster,
			R.drawable.zzdresscp, R.drawable.zzreverseps, R.drawable.zzemoti,
			R.drawable.zztwinsph, R.drawable.zzholydy, R.drawable.zzwhappyny,
			R.drawable.zzdresschang, R.drawable.zzkidlrn, R.drawable.zzbirds,
			R.drawable.zzcake, R.drawable.zzcar, R.drawable.zzcat,
			R.drawable.zzdol, R.drawable.zzfurit, R.drawable.zzspedybike };

	private File photoFile;
	private UiLifecycleHelper uiHelper;
	private boolean backPressAsked;

	public static boolean dialogSearch = false;
	public static boolean wordSearch = false;
	public static String searchWord;
	public static String searchTarget;

	public static String baseUrl = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainactivity);
		networkChecker = new com.pelsaren.revimgfind.croping.NetworkChecker(this);

		getSupportActionBar().hide();

		activity = this;
		instance = this;
		// Created with a null callback; onPause, onResume, onSaveInstanceState and onDestroy
		// forward to it.
		uiHelper = new UiLifecycleHelper(this, null);

		// Must run after setContentView, since loadAds looks up the AdView in this layout.
		loadAds();

		softAppIds = getResources().getStringArray(R.array.SoftAppsID);

		// Before API 23 storage permissions are granted at install. lacksStoragePermission returns
		// true when a permission is missing. The searchPermissionCode
		// result handler calls initPhotoFile, as the camera launch and a picked photo do. Until then
		// photoFile stays null.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			initPhotoFile();
		} else if (lacksStoragePermission(0)) {
			android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { WRITE_EXTERNAL_STORAGE,
					READ_EXTERNAL_STORAGE }, searchPermissionCode);
		} else {
			initPhotoFile();
		}

		cameraButton = (ImageView) findViewById(R.id.mCamera);
		galleryButton = (ImageView) findViewById(R.id.mGallary);
		cropButton = (ImageView) findViewById(R.id.mCrop);
		linksButton = (ImageView) findViewById(R.id.mLinks);
		wordButton = (ImageView) findViewById(R.id.mWord);
		moreButton = (ImageView) findViewById(R.id.mMore);
		feedbackButton = (ImageView) findViewById(R.id.mFeedBack);
		rateButton = (ImageView) findViewById(R.id.mRate);

		rateButton.setOnClickListener(new MarketOpenListener(this));

		feedbackButton.setOnClickListener(new ShareAppListener(this));

		moreButton.setOnClickListener(new MarketLaunchListener(this));

		wordButton.setOnClickListener(new WordSearchClickListener(this));

		linksButton.setOnClickListener(new LinkSearchClickListener(this));

		galleryButton.setOnClickListener(new GalleryPickListener(this));

		cameraButton.setOnClickListener(new CameraClickListener(this));

		cropButton.setOnClickListener(new ImagePickListener(this));

	}

	public static MainJobActivity getInstance() {
		return instance;
	}

	/**
	 * Only builds a File object for the external storage root when it is mounted, else for the
	 * app's files dir; nothing is created on disk. On an exception a message is shown and
	 * photoFile keeps its old value.
	 */
	private void initPhotoFile() {
		try {
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				photoFile = new File(Environment.getExternalStorageDirectory(),
						photoFileName);
			} else {
				photoFile = new File(getFilesDir(), photoFileName);
			}
		} catch (Exception e) {
			MessageHelper.show(activity, "No External Storage");
		}
	}

	/**
	 * Copies until read returns -1. Errors propagate, and the caller closes both streams.
	 */
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];

		while (true) {
			int count = is.read(bytes);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	final void launchCamera() {
		// Called first so photoFile is set even when onCreate deferred it for a permission
		// request.
		initPhotoFile();
		try {
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			Uri fileProviderUri = mProvider.CONTENT_URI;
			// With storage mounted the camera writes to photoFile's file URI; otherwise the output
			// goes to mProvider.CONTENT_URI. Any exception, such as no camera app, is swallowed.
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState()))
				fileProviderUri = Uri.fromFile(photoFile);

			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileProviderUri);
			cameraIntent.putExtra("return-data", true);
			startActivityForResult(cameraIntent, cameraRequestCode);
		} catch (Exception e) {

		}
	}

	/**
	 * Tries the market: scheme first; when no app handles it, startActivity throws and the web
	 * details page for the same package is opened, and if that fails too a message is shown.
	 */
	public void openMarket(String packageId) {
		try {
			Intent marketIntent = new Intent(Intent.ACTION_VIEW);
			marketIntent
					.setData(Uri.parse("market://details?id=" + packageId));
			startActivity(marketIntent);
		} catch (Exception e) {
			try {
				Uri uri = Uri
						.parse("https://market.android.com/details?id=" + packageId);
				Intent openLinkIntent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(openLinkIntent);
			} catch (Exception ee) {
				MessageHelper.show(activity,
						"No Application Found to open link");
			}
		}
	}
	
	

	/**
	 * Type 0 reports true when either write or read is missing, 1 checks read only, and any other
	 * value checks write only. Example: read granted, write denied gives 0 true, 1 false, 2 true.
	 */
	protected boolean lacksStoragePermission(int permissionType) {
		boolean needPermission = false;
		if (permissionType == 0) {
			if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
					|| ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				needPermission = true;
		} else if (permissionType == 1) {
			if (ContextCompat.checkSelfPermission(this, READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				needPermission = true;
		} else {
			if (ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
				needPermission = true;
		}

		return needPermission;
	}

	/**
	 * Non-cancelable, so only its buttons close it; each listener receives the dialog or input
	 * field it acts on.
	 */
	public void showSearchDialog() {
		Dialog searchDialog = new Dialog(this);
		searchDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		searchDialog.setContentView(R.layout.searchdialog);
		searchDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		searchDialog.setCancelable(false);

		final EditText input = (EditText) searchDialog
				.findViewById(R.id.etINPUT);

		Button clearText = (Button) searchDialog.findViewById(R.id.maind_clear);
		Button doneBtn = (Button) searchDialog.findViewById(R.id.maind_done);
		Button exitBtn = (Button) searchDialog.findViewById(R.id.maind_exit);

		exitBtn.setOnClickListener(new CloseDialogListener(this, searchDialog));

		clearText.setOnClickListener(new ClearTextListener(this, input));

		doneBtn.setOnClickListener(new SearchDialogListener(this, input,
				searchDialog));

		searchDialog.show();

	}

	/**
	 * Same layout as showSearchDialog, with a URL hint and a separate set of listener classes.
	 */
	public void showLinkDialog() {
		Dialog searchDialog = new Dialog(this);
		searchDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		searchDialog.setContentView(R.layout.searchdialog);
		searchDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		searchDialog.setCancelable(false);

		final EditText input = (EditText) searchDialog
				.findViewById(R.id.etINPUT);
		input.setHint("e.g http://www.myweb.com/abc.png");

		Button clearText = (Button) searchDialog.findViewById(R.id.maind_clear);
		Button doneBtn = (Button) searchDialog.findViewById(R.id.maind_done);
		Button exitBtn = (Button) searchDialog.findViewById(R.id.maind_exit);

		exitBtn.setOnClickListener(new DismissDialogListener(this, searchDialog));

		clearText.setOnClickListener(new ClearInputListener(this, input));

		doneBtn.setOnClickListener(new LinkDialogListener(this, input,
				searchDialog));

		searchDialog.show();
	}

	public void exitApp() {
		finish();
	}

	public void showRateDialog() {
		Dialog rateDialog = new Dialog(this);
		rateDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		rateDialog.setContentView(R.layout.dialoglayout);

		Button rateButton = (Button) rateDialog.findViewById(R.id.maind_rate);
		Button moreBtn = (Button) rateDialog.findViewById(R.id.maind_moreapp);
		Button exitBtn = (Button) rateDialog.findViewById(R.id.maind_exit);
		ImageView imageView = (ImageView) rateDialog
				.findViewById(R.id.maind_image);

		// Advances cyclically over sliderImages. With 16 slides: -1 becomes 0, 14 becomes 15, and
		// 15 wraps to 0 because 15 + 1 equals the length.
		if (imageIndex == sliderImages.length
				|| imageIndex + 1 == sliderImages.length) {
			imageIndex = 0;
		} else {
			imageIndex += 1;
		}

		imageView.setImageResource(sliderImages[imageIndex]);
		imageView.setOnClickListener(new SliderImageClickListener(this));
		rateButton.setOnClickListener(new RateAppListener(this, rateDialog));
		moreBtn.setOnClickListener(new MarketSearchListener(this));
		exitBtn.setOnClickListener(new ExitDialogListener(this, rateDialog));

		rateDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Handles cancelled or empty results. RESULT_OK with null data is still sent to crop for
		// the camera code, since ACTION_IMAGE_CAPTURE may return no data when EXTRA_OUTPUT is set;
		// a pick with null data does nothing.
		if (resultCode != RESULT_OK || data == null) {
			if (resultCode == RESULT_OK && requestCode == cameraRequestCode) {
				try {
					Intent cropIntent = new Intent(this, Single4rmCrop.class);
					cropIntent.putExtra("image_path", photoFile.getPath());
					startActivity(cropIntent);
				} catch (Exception e) {

				}
			}
			return;
		}

		switch (requestCode) {
		case pickRequestCode:
			// The picked content is copied into photoFile so the crop screen gets a plain file
			// path; initPhotoFile first makes sure photoFile is set. Failures are swallowed and no
			// crop screen opens.
			initPhotoFile();
			try (InputStream istream = getContentResolver()
						.openInputStream(data.getData());
					FileOutputStream fostream = new FileOutputStream(photoFile)) {
				copyStream(istream, fostream);
				fostream.close();
				istream.close();
				Intent cropIntent = new Intent(this, Single4rmCrop.class);
				cropIntent.putExtra("image_path", photoFile.getPath());
				startActivity(cropIntent);
			} catch (Exception e) {

			}
			break;
		case cameraRequestCode:
			try {
				Intent cropIntent = new Intent(this, Single4rmCrop.class);
				cropIntent.putExtra("image_path", photoFile.getPath());
				startActivity(cropIntent);
			} catch (Exception e) {

			}
			break;
		}
	}

	/**
	 * super is never called, so this method does not finish the activity. Online on API 23 and
	 * later with storage missing, backPressAsked makes the permission result go on to
	 * CustomAdsOnline.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (!networkChecker.isConnected()) {
				showRateDialog();
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					startActivity(new Intent(activity, CustomAdsOnline.class));
				} else if (lacksStoragePermission(0)) {
					backPressAsked = true;
					android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { WRITE_EXTERNAL_STORAGE,
							READ_EXTERNAL_STORAGE }, searchPermissionCode);
				} else {
					startActivity(new Intent(activity, CustomAdsOnline.class));
				}
			}
		} catch (Exception e) {

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Lifecycle forwarding to the Facebook helper; exceptions here and in the matching
			// calls below are swallowed.
			uiHelper.onDestroy();
		} catch (Exception e) {

		}
	}

	@Override
	public void onPause() {
		super.onPause();

		try {
			uiHelper.onPause();
		} catch (Exception e) {

		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Empty grantResults, as from an interrupted request, count as denied; only the first
		// entry is checked.
		switch (requestCode) {
		case galleryPermissionCode: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startActivity(new Intent(activity, PhotosGallary.class));
			} else {
				MessageHelper.show(this,
						"Please grant gellary permission to the View Photos");
			}
			break;
		}
		case pickPermissionCode: {

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent pickIntent = new Intent(Intent.ACTION_PICK,
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(pickIntent, pickRequestCode);

			} else {
				MessageHelper.show(this,
						"Please grant SDCard permission to crop photos");
			}
			break;
		}
		case cameraPermissionCode: {

			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				launchCamera();
			} else {
				MessageHelper.show(this,
						"Please grant SDCard permission to save captured image");
			}
			break;
		}
		// Finishes the photo file setup that onCreate deferred while waiting for storage
		// permission, and after a back press goes on to the app list.
		case searchPermissionCode: {
			// For this code the first entry is WRITE_EXTERNAL_STORAGE, the first permission in the
			// request array.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				initPhotoFile();
				if (backPressAsked)
					startActivity(new Intent(activity, CustomAdsOnline.class));
			} else {
				MessageHelper
						.show(this,
								"Please grant SDCard permission to show photos for searching");
			}
			break;
		}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			uiHelper.onResume();
		} catch (Exception e) {

		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		try {
			uiHelper.onSaveInstanceState(outState);
		} catch (Exception e) {

		}
	}

	public void loadAds() {
		AdView adView = (AdView) findViewById(R.id.adsmain);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// The listener gets the AdView it reacts for.
		adView.setAdListener(new MainAdListener(this, adView));
	}


	public void shareApp() {
		// Shares the store page for this app's package name, with a picture under
		// CustomAdsOnline.adsBaseUrl; the pending dialog call is tracked by uiHelper.
		FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(this)
		          .setLink("https://play.google.com/store/apps/details?id=" + getPackageName())
		          .setPicture(CustomAdsOnline.adsBaseUrl + "adsimg/prsfbad.png").build();
				uiHelper.trackPendingDialogCall(shareDialog.present());

	}
}
