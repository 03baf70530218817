// Stand-in for the Universal Image Loader's DisplayImageOptions.Builder: hands every call on.
package com.b.a.b;

import android.graphics.Bitmap;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class f_2 {
	private final DisplayImageOptions.Builder b = new DisplayImageOptions.Builder();

	public f_2 a(boolean memory) {
		b.cacheInMemory(memory);
		return this;
	}

	public f_2 b(boolean disk) {
		b.cacheOnDisk(disk);
		return this;
	}

	public f_2 c(boolean exif) {
		b.considerExifParams(exif);
		return this;
	}

	public f_2 a(Bitmap.Config config) {
		b.bitmapConfig(config);
		return this;
	}

	public d_2 a() {
		return new d_2(b.build());
	}
}
