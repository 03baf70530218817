package com.pelsaren.revimgfind.basics;

import android.app.Application;
import android.content.Context;

import com.b.a.b.a.h;
import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;
import com.b.a.b.j;
import com.b.a.b.l;

/**
 * Sets up the image loader once per process, before any activity needs it.
 */
public class ReverseSearchApp extends Application{
	@Override
	public void onCreate() {
		super.onCreate();
		initImageLoader(getApplicationContext());
	}
	/**
	 * Takes the application context so the loader configuration does not hold on to a single
	 * activity.
	 */
	public static void initImageLoader(Context context) {
		d_2 options=new f_2()
		                   .a(false)
		                   .b(false)
		                   .a();
		
		j config=new l(context)
		                     .a(options)
		                     .a(3)
		                     .a(new com.b.a.a.a.b.c())
		                     .a(h.LIFO)
		                     .a();
		g_2.a().a(config);
	}

}
