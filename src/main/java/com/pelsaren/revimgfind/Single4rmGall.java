/*
 * Shows a shared image and starts a gallery upload for it. onCreate reads the EXTRA_STREAM Uri
 * from its intent and loads the bitmap synchronously with Universal Image Loader. It then displays
 * the bitmap and passes the same one to GalleryUploadTask.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.support.v7.app.AppCompatActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.freesmartapps.searchbyimage.R;

public class Single4rmGall extends AppCompatActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_searching);

		Intent receivedIntent = getIntent();
		Uri imageuri =receivedIntent.getParcelableExtra(Intent.EXTRA_STREAM);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);

		// loadImageSync blocks until the image is decoded, so the upload starts with a loaded
		// bitmap.
		Bitmap bitmap = ImageLoader.getInstance().loadImageSync(imageuri.toString());

		imageView.setImageBitmap(bitmap); 
		new GalleryUploadTask(Single4rmGall.this).execute(bitmap);

	}


}
