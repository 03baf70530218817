/*
 * Starts the system image picker from MainJobActivity, with the choice returned under
 * pickRequestCode. On Android 6.0 and later, it first asks for write-storage permission if that is
 * lacking.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class ImagePickListener implements View.OnClickListener
{
	final MainJobActivity activity;
	ImagePickListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
    public void onClick(View v) {
    	// Cleared on every click, as the camera and gallery listeners also do.
    	MainJobActivity.dialogSearch = false;           	
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
        	// ACTION_PICK on the external images content URI lets the user choose one image from
        	// the media store.
        	Intent intent = new Intent(Intent.ACTION_PICK, 
        			android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        	activity.startActivityForResult(intent, activity.pickRequestCode);
        }
        else {
        	// pickPermissionCode identifies this request in the permission result.
        	if (activity.lacksStoragePermission(3))    				    		
        		ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.pickPermissionCode);      
        	else{
        		Intent intent = new Intent(Intent.ACTION_PICK, 
    				android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        		activity.startActivityForResult(intent, activity.pickRequestCode);
        	}
    	}                 	 
    }
}
