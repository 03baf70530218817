// Stand-in for the Universal Image Loader's ImageLoaderConfiguration.Builder: hands every call on.
package com.b.a.b;

import android.content.Context;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class l {
	private final ImageLoaderConfiguration.Builder b;

	public l(Context context) {
		b = new ImageLoaderConfiguration.Builder(context);
	}

	public l a(d_2 options) {
		b.defaultDisplayImageOptions(options.o);
		return this;
	}

	public l a(int threads) {
		b.threadPoolSize(threads);
		return this;
	}

	public l a(com.b.a.a.a.b.c names) {
		b.diskCacheFileNameGenerator(names);
		return this;
	}

	public l a(com.b.a.b.a.h order) {
		b.tasksProcessingOrder(order.type);
		return this;
	}

	public j a() {
		return new j(b.build());
	}
}
