/*
 * Backs the photo grid with a list of image URI strings. PhotoScanTask swaps in a new list through
 * setPaths and then calls notifyDataSetChanged. getView passes each position's string to the
 * shared ImageLoader with the display options given at construction. Row views are recycled, and a
 * ViewHolder kept as the view's tag means the ImageView lookup happens only once per inflated
 * view.
 */
package com.pelsaren.revimgfind.basics;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.freesmartapps.searchbyimage.R;

import java.util.ArrayList;

public class ImageAdapter extends BaseAdapter {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	private Activity activity;
	ArrayList paths;

	public ImageAdapter(Activity activity, ImageLoader imageLoader,
			DisplayImageOptions displayedImgOptions) {
		this.paths = new ArrayList();
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.displayOptions = displayedImgOptions;
	}

	public String getPath(int pos) {
		return (String) this.paths.get(pos);
	}

	/**
	 * Keeps the caller's list itself rather than a copy, and does not refresh the grid; the caller
	 * must call notifyDataSetChanged afterwards.
	 */
	public void setPaths(ArrayList paths) {
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_grid_image, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.image.setMaxHeight(80);
			holder.image.setMaxWidth(80);
			convertView.setTag(holder);
		} else {
			// A recycled view reuses the holder attached when it was inflated, so findViewById is
			// skipped.
			holder = (ViewHolder) convertView.getTag();
		}

		imageLoader.displayImage((String) paths.get(position), holder.image,
				displayOptions);
		return convertView;
	}

}
