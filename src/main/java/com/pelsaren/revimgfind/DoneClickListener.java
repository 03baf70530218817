/*
 * Handles the done button. With a network connection, it replaces the static
 * Single4rmCrop.croppedBitmap with a fresh crop from the RotateView, closes the crop screen and
 * opens Single4rmCam. Without a connection, or on an error, it shows a short message instead. Its
 * steps match Single4rmCrop.onOptionsItemSelected, so change both together.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.view.View;

import com.pelsaren.revimgfind.croping.NetworkChecker;
import com.pelsaren.revimgfind.util.MessageHelper;

class DoneClickListener implements View.OnClickListener {
	final Single4rmCrop crop;

	DoneClickListener(Single4rmCrop parent){
		crop = parent;
	}

	@Override
	public void onClick(View v) {
		try {
			NetworkChecker networkChecker=new NetworkChecker(crop);
			if (networkChecker.isConnected()){
				if(Single4rmCrop.croppedBitmap!=null){
					if(!Single4rmCrop.croppedBitmap.isRecycled()){
						// Recycling first frees the previous crop's pixels before a new one is
						// made.
						Single4rmCrop.croppedBitmap.recycle();
						Single4rmCrop.croppedBitmap=null;
					}     
				}
				try{
					// If this throws, croppedBitmap stays null and the screen stays open.
					Single4rmCrop.croppedBitmap=crop.cropView.getCroppedBitmap();
				}catch(Exception e){
					MessageHelper.showMessage(crop, "try again...");
					return;
				}

				crop.finish();
				crop.startActivity(new Intent(crop,Single4rmCam.class));
			}
			else
				MessageHelper.showMessage(crop, "No Internet Connection"); 
		}catch (Exception e) {
			MessageHelper.showMessage(crop,e.getMessage().toString());
		}
	}

}
