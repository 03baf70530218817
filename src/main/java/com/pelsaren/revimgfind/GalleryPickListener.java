/*
 * Opens PhotosGallary from MainJobActivity after clearing dialogSearch. On Android 6.0 and later,
 * it first asks for read-storage permission when that permission is missing.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.View;

class GalleryPickListener implements View.OnClickListener
{
	final MainJobActivity activity;
	GalleryPickListener(MainJobActivity a){
		activity = a;
	}
	
	@Override
    public void onClick(View v) {
    	MainJobActivity.dialogSearch = false;	
    	// Below API 23 no runtime check is needed; activity.activity serves as the Context for the
    	// intent.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        	activity.startActivity(new Intent(activity.activity,PhotosGallary.class));            	
        else {
        	// galleryPermissionCode marks the request so its result can be matched to this path.
        	if (activity.lacksStoragePermission(1))    				    		
        		ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, activity.galleryPermissionCode);        		
        	else activity.startActivity(new Intent(activity.activity,PhotosGallary.class));
    	}                    	
    }
}
