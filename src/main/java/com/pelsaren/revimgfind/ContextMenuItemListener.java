/*
 * Acts on the WebView context menu. Item IDs 1 to 7 save, open, copy, share or search the URL held
 * in the stored hit-test result's extra, and every click is reported as handled.
 */
package com.pelsaren.revimgfind;

import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.MenuItem;
import android.webkit.WebView;

class ContextMenuItemListener implements MenuItem.OnMenuItemClickListener {

	final WebTaskActivity activity;
	private final WebView.HitTestResult hitResult;
	
	ContextMenuItemListener(WebTaskActivity a,WebView.HitTestResult r){
		activity = a;
		hitResult = r;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// IDs 5 and 6 run the same actions as 3 and 4; an unknown ID falls to default and does
		// nothing.
		switch (item.getItemId()) {
		case 1:
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				activity.saveImage(hitResult.getExtra());	
				activity.imageUrl = hitResult.getExtra();				
			}
			else {
				// imageUrl is recorded before the permission check, so it is set even when saving
				// has to wait for the permission result.
				activity.imageUrl = hitResult.getExtra();
				if (activity.lacksStoragePermission())
					ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, activity.permissionRequestCode);		
				else activity.saveImage(hitResult.getExtra());				
			}		
			break;
		case 2:
			activity.openUrl(hitResult.getExtra());
			break;			
		case 3:
			activity.copyLink(hitResult.getExtra());		
			break;
		case 4:
			activity.shareLink(hitResult.getExtra());
			break;			
		case 5:
			activity.copyLink(hitResult.getExtra());
			break;
		case 6:
			activity.shareLink(hitResult.getExtra());
			break;			
		case 7:
			activity.searchImage(hitResult.getExtra());
			break;						
		default: 
			break;	
		}		
		return true; //handled
	}

}
