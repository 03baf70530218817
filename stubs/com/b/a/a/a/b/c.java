// Stand-in for the Universal Image Loader's Md5FileNameGenerator: it is that generator.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

public class c extends Md5FileNameGenerator {
}
