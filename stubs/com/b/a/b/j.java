// Stand-in for the Universal Image Loader's ImageLoaderConfiguration: wraps the real one.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class j {
	final ImageLoaderConfiguration c;

	j(ImageLoaderConfiguration c) {
		this.c = c;
	}
}
