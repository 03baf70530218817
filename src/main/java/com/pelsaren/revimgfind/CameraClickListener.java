/*
 * Handles the camera button for MainJobActivity: it clears the static dialogSearch flag, then
 * launches the camera at once or first asks for write-storage permission on Android 6.0 and later.
 */
package com.pelsaren.revimgfind;

import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class CameraClickListener implements View.OnClickListener
{
	final MainJobActivity activity;
	CameraClickListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
    public void onClick(View v) {  
    	MainJobActivity.dialogSearch = false;            	
    	// Before API 23 (M), permissions are granted at install time, so no runtime request is
    	// needed.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        	activity.launchCamera();         	
        else {
        	if (activity.lacksStoragePermission(2))    				    		
        		ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.cameraPermissionCode);        		
        	else activity.launchCamera();
    	}                	
    }
}
