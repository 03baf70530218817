/*
 * When a gallery grid item is tapped and the device is online, opens Single4rmGall with the item's
 * path as a JPEG stream extra; otherwise it shows why it did not.
 */
package com.pelsaren.revimgfind;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.pelsaren.revimgfind.croping.NetworkChecker;
import com.pelsaren.revimgfind.util.MessageHelper;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {
	 
	final PhotosGallary gallery;
	
	PhotoItemClickListener(PhotosGallary g){
		gallery = g;
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {   
    	try
		{
    		if(new NetworkChecker(gallery.context).isConnected()){
    			Intent intent = new Intent(gallery,Single4rmGall.class);
                intent.setType("image/jpeg");
                // position indexes the adapter, and the path string it yields is parsed into a Uri
                // for EXTRA_STREAM.
                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(gallery.adapter.getPath(position)));
                gallery.startActivity(intent);
    		}
    		else MessageHelper.show(gallery.context, "No Internet Connection");
		}
		catch (Exception e){MessageHelper.show(gallery.context, e.getMessage().toString());}
    }
}
