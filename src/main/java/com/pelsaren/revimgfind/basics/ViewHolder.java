/*
 * Caches a grid row's ImageView, stored as the row view's tag.
 */
package com.pelsaren.revimgfind.basics;

import android.widget.ImageView;

class ViewHolder {
	ImageView image;
}
