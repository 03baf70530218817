/*
 * Runnable run on the UI thread that puts the fetched bitmap into the target view, or the owner's
 * placeholder image when the fetch returned null.
 */
package com.pelsaren.advr.imageloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

class UiBitmapDisplayer implements Runnable {
    final ImageLoader owner;
    Bitmap bitmap;
    ImageView target;

    public UiBitmapDisplayer(ImageLoader owner, Bitmap bitmap, ImageView target) {
        this.owner = owner;
        this.bitmap = bitmap;
        this.target = target;
    }

    public void run() {
        if (bitmap != null) {
            target.setImageBitmap(bitmap);
        } else {
            target.setImageResource(owner.placeholderRes);
        }
    }
}
