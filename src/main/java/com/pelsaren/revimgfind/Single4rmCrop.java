/*
 * Lets the user crop a photo before searching. onCreate loads the photo from the intent saved by
 * SplashActivity or from an image_path extra, scaled to the screen width, and uses a bundled
 * placeholder if none loads. It then wires the RotateView, seek bar and buttons to listener
 * classes. Those listeners get this activity and read or write its package-visible fields, so
 * cropView, seekBar, imageMatrix, rotationAngle and applyProgressChange are shared state. The done
 * action stores the crop in the static croppedBitmap and switches to Single4rmCam, and onCreate
 * must run before any other method.
 */
package com.pelsaren.revimgfind;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.support.v7.app.AppCompatActivity;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.revimgfind.croping.NetworkChecker;
import com.pelsaren.revimgfind.croping.RotateView;
import com.pelsaren.revimgfind.util.MessageHelper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

@SuppressLint("NewApi")
public class Single4rmCrop extends AppCompatActivity implements View.OnClickListener{

	/**
	 * Shared with the listener classes, which call its crop, rotate, flip and reset methods.
	 */
	RotateView cropView;
	private Button btnNine16,btnFree,btnOrigin,btn1to1,btn3to4,btn4to3,btnSixteenNine;
	/**
	 * Package-visible so ResetClickListener can hide it.
	 */
	Button btnReset;
	/**
	 * Static so the crop outlives this activity after finish(); each done action recycles the
	 * previous bitmap before replacing it.
	 */
	public static Bitmap croppedBitmap=null;
	private InterstitialAd interstitialAd;
	SeekBar seekBar;
	/**
	 * One matrix object, set on cropView in onCreate and passed to rotate and flip, so they all
	 * act on the same instance.
	 */
	Matrix imageMatrix=new Matrix();
	private Bitmap photoBitmap;
	/**
	 * True lets seek bar changes rotate the image. False skips exactly one
	 * change and then sets itself back to true.
	 */
	boolean applyProgressChange=true;
	float photoWidth,photoHeight;
	/**
	 * Zero after reset; FlipClickListener negates it after each flip.
	 */
	float rotationAngle;
	RectF photoBounds;
	/**
	 * Filled from display metrics in onCreate before any decode, because decodeScaledBitmap reads
	 * screenWidth.
	 */
	private int screenWidth,screenHeight;
	/**
	 * Photo height divided by width, 1 until onCreate computes it; e.g. an 800x600 photo gives
	 * 0.75.
	 */
	private float originalRatio=1; 
	/**
	 * Midpoint of the 0..100 seek bar; RotateSeekBarListener also takes its 45 limit from it as
	 * seekCenter - 5.
	 */
	float seekCenter=50;
	/**
	 * Last ratio chosen by an aspect button; 0 is what the free button sets.
	 */
	private float  aspectRatio=0;

	/**
	 * Returns a whole-number downscale factor from the bounds already in options. It is 1 when the
	 * image fits both targets; otherwise each side's ratio is rounded and the smaller is taken.
	 * E.g. 4000x3000 with a 1000x1000 target gives width 4, height 3, result 3.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth,int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);
			inSampleSize = Math.min(heightRatio, widthRatio);  
		}
		return inSampleSize;
	} 


	public static Bitmap decodeSampledBitmap(Context context,String imagePath,int reqWidth,int reqHeight) {

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels, and
		// calculateInSampleSize needs those values.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath,options);      

		options.inSampleSize = calculateInSampleSize(options,reqWidth,reqHeight);
		// The second pass decodes the pixels at the chosen sample size.
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(imagePath,options);
	}


	/**
	 * Turns a content Uri into a file path through the MediaStore DATA column of the first row;
	 * when the resolver returns no cursor, the Uri's own path is used.
	 */
	private String getPathFromUri(Uri contentUri) {
		String result;
		Cursor cursor = getContentResolver().query(contentUri,null,null,null,null); 
		if (cursor == null) {
			result = contentUri.getPath();
		} else {
			try {
				cursor.moveToFirst();
				int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
				result = cursor.getString(idx);
			} finally {
				// Closed in finally so the cursor is released even if the column lookup throws.
				cursor.close();
			}
		}
		return result;
	}   

	/**
	 * Tries to load the photo from the intent saved by SplashActivity. It returns false when
	 * onCreate should read image_path instead: main already launched, no saved intent, or
	 * ACTION_MAIN. It returns true for SEND, VIEW, EDIT, PICK and any other action even if nothing
	 * was decoded, and onCreate's null check then supplies the placeholder.
	 */
	private boolean loadIntentImage() {
		if(SplashActivity.launchedMain)
			return false;
		if(SplashActivity.launchIntent!=null){
			Intent intent=SplashActivity.launchIntent;
			String action = intent.getAction();
			String type = intent.getType();

			if (action.equals(Intent.ACTION_SEND) ) {
				if (type.startsWith("image/")) {
					// SEND carries the image as the EXTRA_STREAM extra; VIEW, EDIT and PICK carry
					// it as the intent data below.
					Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
					if(imageUri!=null){

						photoBitmap=decodeScaledBitmap(getPathFromUri(imageUri));
					}
				}
			}
			else if((action.equals(Intent.ACTION_VIEW))||(action.equals(Intent.ACTION_EDIT))||(action.equals(Intent.ACTION_PICK))){
				if (type.startsWith("image/")) {
					Uri imageUri=intent.getData();
					if(imageUri!=null){

						photoBitmap=decodeScaledBitmap(getPathFromUri(imageUri));
					}
				}   
			}
			else if(action.equals(Intent.ACTION_MAIN)){
				return false;

			}
			else{
				return true;
			}
		}
		else return false;
		return true;
	}

	/**
	 * Shrinks the longer side to at most screenWidth, keeping the aspect, then decodes with a
	 * matching sample size; square images take the landscape branch. E.g. 3000x4000 on a 1080 px
	 * wide screen gives ratio 1080/4000 = 0.27, target 810x1080, sample size 4, and about 750x1000
	 * decoded.
	 */
	Bitmap decodeScaledBitmap(String imagePath){

		float scaledRatio=1;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath,options);
		int options_width=options.outWidth;
		int options_height=options.outHeight;

		if(options_width<options_height ){
			//portrait image
			if(options_height>screenWidth*1.0f)
				scaledRatio=(1.0f*screenWidth)/(options_height*1.0f);

		}
		else {
			//lanscape image
			if(options_width>screenWidth*1.0f){
				scaledRatio=(1.0f*screenWidth)/(options_width*1.0f);
			}
		}

		// Images no wider or taller than the screen keep ratio 1, so they decode at sample size 1.
		return decodeSampledBitmap(this, imagePath,(int) (scaledRatio*options_width),(int) (scaledRatio*options_height));
	}

	/**
	 * Creates the interstitial, gives it CropAdCloseListener and starts the first load;
	 * onBackPressed reads this field, so onCreate calls this first.
	 */
	public void  initInterstitialAd(){
		interstitialAd =new InterstitialAd(Single4rmCrop.this);
		interstitialAd.setAdUnitId(MessageHelper.adUnitId);
		interstitialAd.setAdListener(new CropAdCloseListener( Single4rmCrop.this));
		loadAdRequest();
	}
	/**
	 * Sends a fresh, empty request for the existing interstitial.
	 */
	protected void loadAdRequest() {
		final AdRequest adRequest = new AdRequest.Builder().build();

		interstitialAd.loadAd(adRequest);
	}

	@Override
	public void onBackPressed() {
		// When launchedMain is false, MainJobActivity is started and the flag set to true before
		// this screen finishes.
		if(!SplashActivity.launchedMain){
			SplashActivity.launchedMain=true;
			Intent i=new Intent(this,MainJobActivity.class);
			startActivity(i);
			finish();
		}
		// The ad is shown only if it has finished loading; otherwise back proceeds without it.
		if (interstitialAd.isLoaded())
			interstitialAd.show();
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {

		// If the bar moves here and applyProgressChange is true, RotateSeekBarListener computes
		// angle (50-50)/50*45 = 0, undoing any fine rotation.
		seekBar.setProgress(50);
		switch (v.getId()) {
		case R.id.btn_origin:
			// Each ratio is height over width, the same form as originalRatio; e.g. 16:9 gives
			// 9/16 = 0.5625, and 3:4 gives 4/3.
			cropView.applyAspectRatio(aspectRatio=originalRatio);
			break;
		case R.id.btn_free:
			cropView.applyAspectRatio(aspectRatio=0f);
			break;
		case R.id.btn_1_1:
			cropView.applyAspectRatio(aspectRatio=1.0f);
			break;
		case R.id.btn_3_4:
			cropView.applyAspectRatio(aspectRatio=1.3333333333f);
			break;
		case R.id.btn_4_3:
			cropView.applyAspectRatio(aspectRatio=0.75f);
			break;
		case R.id.btn_16_9:
			cropView.applyAspectRatio(aspectRatio=0.5625f);
			break;
		case R.id.btn_9_16:
			cropView.applyAspectRatio(aspectRatio=1.7777777778f);
			break;

		}  
	}  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_view_task);

		initInterstitialAd();

		// Metrics must be read before the decode below, since decodeScaledBitmap scales to
		// screenWidth.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenHeight = displayMetrics.heightPixels;
		screenWidth = displayMetrics.widthPixels;

		try {
			// When the launch intent supplies no image, the image_path extra of this activity's
			// own intent is decoded.
			if(!loadIntentImage()){
				String imagePath=getIntent().getStringExtra("image_path");
				photoBitmap=decodeScaledBitmap(imagePath);
			}
		} catch (Exception e) {
			MessageHelper.showMessage(this, "Try orignal photo "+e.getMessage());
		}
		// Any path that leaves no bitmap, including a caught exception, falls back to the bundled
		// placeholder so the setup below always has a bitmap.
		if(photoBitmap==null){
			photoBitmap=BitmapFactory.decodeResource(getResources(), R.drawable.no_photo);
			MessageHelper.showMessage(this,"Try orignal photo.");
		}
		btnFree=(Button) findViewById(R.id.btn_free);
		btn1to1=(Button) findViewById(R.id.btn_1_1);
		btn3to4=(Button) findViewById(R.id.btn_3_4);
		btn4to3=(Button) findViewById(R.id.btn_4_3);
		btnNine16=(Button) findViewById(R.id.btn_9_16);
		btnSixteenNine=(Button) findViewById(R.id.btn_16_9);
		btnOrigin=(Button) findViewById(R.id.btn_origin);

		btnFree.setOnClickListener(this);
		btnOrigin.setOnClickListener(this);
		btn1to1.setOnClickListener(this);
		btn3to4.setOnClickListener(this);
		btn4to3.setOnClickListener(this);
		btnSixteenNine.setOnClickListener(this);            
		btnNine16.setOnClickListener(this);


		cropView=(RotateView) findViewById(R.id.rotate);
		cropView.setBitmapSize(photoBitmap.getWidth(),photoBitmap.getHeight());
		cropView.setRectPadding(20);
		photoWidth=photoBitmap.getWidth();
		photoHeight=photoBitmap.getHeight(); 
		originalRatio=photoHeight/photoWidth;
		photoBounds=new RectF(0,0,photoWidth,photoHeight);
		cropView.setPhotoBounds(photoBounds);
		cropView.setImageBitmap(photoBitmap);
		cropView.setImageMatrix(imageMatrix); 

		cropView.setOnMoveListener(new CropMoveListener(this));  

		//hides the seek bar while a gesture is in progress
		cropView.setOnGestureListener(new SeekBarVisibilityListener(this));

		seekBar=(SeekBar) findViewById(R.id.seek_bar);
		// Max 100 with a start of 50 matches seekCenter. The listener is attached after this, so
		// the start value triggers no rotation.
		seekBar.setMax(100);
		seekBar.setProgress(50);

		seekBar.setOnSeekBarChangeListener(new RotateSeekBarListener(this));
		btnReset=(Button) findViewById(R.id.btn_reset);
		btnReset.setOnClickListener(new ResetClickListener(this));

		findViewById(R.id.btn_flip_moriior).setOnClickListener(new FlipClickListener(this));
		findViewById(R.id.btn_flip_90).setOnClickListener(new RotateClickListener(this));
		findViewById(R.id.btn_invalide).setOnClickListener(new UndoClickListener(this));
		findViewById(R.id.btn_crop).setOnClickListener(new CropClickListener(this));
		findViewById(R.id.btn_done).setOnClickListener(new DoneClickListener(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.donecropingmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Same steps as DoneClickListener.onClick; keep the two in step.
		case R.id.donecroplib:
			try {
				NetworkChecker networkChecker=new NetworkChecker(Single4rmCrop.this);
				if (networkChecker.isConnected()){
					if(croppedBitmap!=null){
						if(!croppedBitmap.isRecycled()){
							croppedBitmap.recycle();
							croppedBitmap=null;
						}     
					}
					try{
						// If this throws, croppedBitmap stays null and the screen stays open.
						croppedBitmap=cropView.getCroppedBitmap(); 
					}catch(Exception e){
						MessageHelper.showMessage(Single4rmCrop.this, "try again...");
						return true;
					}

					finish();
					startActivity(new Intent(Single4rmCrop.this,Single4rmCam.class)); 
				}
				else
					MessageHelper.showMessage(this, "No Internet Connection"); 
			}catch (Exception e) {
				MessageHelper.showMessage(this,e.getMessage().toString());
			}
			break;
		// The action bar's home button simply closes this screen.
		case android.R.id.home:
			finish();
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}  

	@Override
	public boolean onTouchEvent(final MotionEvent event){
		return super.onTouchEvent(event);
	}
}
