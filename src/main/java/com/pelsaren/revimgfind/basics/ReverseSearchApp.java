/*
 * Sets up the process-wide ImageLoader singleton once, when the application starts, before any
 * activity reaches it through ImageLoader.getInstance(). The default display options turn off both
 * memory and disk caching, so every thumbnail is decoded again from its file URI each time it is
 * shown.
 */
package com.pelsaren.revimgfind.basics;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class ReverseSearchApp extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}
	public static void initImageLoader(Context context) {
		DisplayImageOptions options=new DisplayImageOptions.Builder()
		                   .cacheInMemory(false)
		                   .cacheOnDisk(false)
		                   .build();
		
		// Three loader threads take the newest request first (LIFO), so images just scrolled into
		// view load ahead of ones already scrolled past.
		ImageLoaderConfiguration config=new ImageLoaderConfiguration.Builder(context)
		                     .defaultDisplayImageOptions(options)
		                     .threadPoolSize(3)
		                     .diskCacheFileNameGenerator(new Md5FileNameGenerator())
		                     .tasksProcessingOrder(QueueProcessingType.LIFO)
		                     .build();
		ImageLoader.getInstance().init(config);
	}

}
