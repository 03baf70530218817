/*
 * Every map call is synchronized on the map, so one thread can put a bitmap while another reads.
 * The soft references let the collector drop bitmaps without the map noticing.
 */
package com.pelsaren.advr.imageloader;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Bitmaps by URL, held softly so memory pressure can free them. A failed load is put as null, so
 * get returns null and the next display tries again.
 */
class MemoryCache {
    private final Map<String, SoftReference<Bitmap>> cache = Collections
            .synchronizedMap(new HashMap<String, SoftReference<Bitmap>>());

    Bitmap get(String url) {
        SoftReference<Bitmap> ref = cache.get(url);
        // Null comes back when the URL was never put, was put as null, or had its reference
        // cleared by the collector; callers can't tell these cases apart.
        return ref == null ? null : ref.get();
    }

    void put(String url, Bitmap bitmap) {
        cache.put(url, new SoftReference<Bitmap>(bitmap));
    }

    void clear() {
        cache.clear();
    }
}
