// Stand-in for the Universal Image Loader's DisplayImageOptions: wraps the real ones.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class d_2 {
	final DisplayImageOptions o;

	d_2(DisplayImageOptions o) {
		this.o = o;
	}
}
