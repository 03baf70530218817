// Stand-in for the Universal Image Loader's ImageLoader: hands every call on to it.
package com.b.a.b;

import android.graphics.Bitmap;
import android.widget.ImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class g_2 {
	private static final g_2 instance = new g_2();

	public static g_2 a() {
		return instance;
	}

	public void a(j config) {
		ImageLoader.getInstance().init(config.c);
	}

	public void a(String uri, ImageView view, d_2 options) {
		ImageLoader.getInstance().displayImage(uri, view, options.o);
	}

	/** Loads the picture now, on the calling thread. */
	public Bitmap a(String uri) {
		return ImageLoader.getInstance().loadImageSync(uri);
	}
}
