/*
 * Record that ties a URL to the ImageView it is for, together with the loader that made it;
 * TaskQueue.clean matches requests by the view's identity.
 */
package com.pelsaren.advr.imageloader;

import android.widget.ImageView;

/**
 * One pending load: the picture at url, for view.
 */
class LoadRequest {
    final ImageLoader owner;
    final String url;
    final ImageView view;

    LoadRequest(ImageLoader owner, String url, ImageView view) {
        this.owner = owner;
        this.url = url;
        this.view = view;
    }
}
