/*
 * Shows the bitmap held in Single4rmCrop's static croppedBitmap and starts CameraUploadTask with
 * it.
 */
package com.pelsaren.revimgfind;

import android.os.Bundle;
import android.widget.ImageView;
import android.support.v7.app.AppCompatActivity;

import com.freesmartapps.searchbyimage.R;

public class Single4rmCam extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_searching);
		ImageView imageView = (ImageView) findViewById(R.id.imageView);
		// When that field is null the view stays empty and no upload starts.
		if (Single4rmCrop.croppedBitmap != null) {
			imageView.setImageBitmap(Single4rmCrop.croppedBitmap);
			new CameraUploadTask(this)
			.execute(Single4rmCrop.croppedBitmap);
		}
	}
}
