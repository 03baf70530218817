/*
 * Feeds a grid from a list of store package ids, which setIds replaces as a whole, usually with
 * the result of AppListTask. Each cell is an ImageView 300 pixels tall, either reused or new. The
 * cell is handed to the screen's image loader with an address built from adsBaseUrl, the "adsimg/"
 * folder, the id and ".png", and the loader fills it in later.
 */
package com.pelsaren.advr;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid rows over store package ids; each row is the app's picture from the ad service.
 */
class AdsAdapter extends BaseAdapter {
	final CustomAdsOnline screen;
	/**
	 * Starts empty, so the grid shows nothing until the list arrives. setIds keeps the caller's
	 * list object itself.
	 */
	List<String> ids = new ArrayList<String>();

	AdsAdapter(CustomAdsOnline screen) {
		this.screen = screen;
	}

	void setIds(List<String> ids) {
		this.ids = ids;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return ids.size();
	}

	@Override
	public String getItem(int position) {
		return ids.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// Built on the activity, since the loader posts the picture through the view's context.
			image = new ImageView(screen);
			image.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 300));
			image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		}
		// This runs for reused cells too, so a recycled cell is given its new row's picture. For
		// example, id "a.b" gives adsBaseUrl + "adsimg/a.b.png".
		screen.imageLoader.displayImage(CustomAdsOnline.adsBaseUrl + "adsimg/"
				+ ids.get(position) + ".png", screen, image);
		return image;
	}
}
