/*
 * Shows remote images in ImageViews through a memory cache, a disk cache and one background
 * LoaderThread. displayImage records the URL each view wants, sets a bitmap already in memory at
 * once, or else shows a placeholder and pushes a LoadRequest for the thread. The thread calls
 * fetchBitmap, which decodes the disk-cache file or downloads into it first, then hands the result
 * back for display. viewUrls is shared with the thread so that a reused view only receives the
 * bitmap for its latest URL.
 */
package com.pelsaren.advr.imageloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.freesmartapps.searchbyimage.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {
    MemoryCache memoryCache = new MemoryCache();
    DiskCache diskCache;
    TaskQueue queue = new TaskQueue(this);
    /**
     * Last URL asked for per view, read by the loader thread to drop stale results. Weak keys let
     * views that are otherwise unreferenced drop out, and the synchronized wrapper covers access
     * from both threads.
     */
    Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    final int placeholderRes;
    private String cacheDir;
    LoaderThread loaderThread = new LoaderThread(this);

    public ImageLoader(Context context, String cacheDir) {
        placeholderRes = R.drawable.stubsticker;
        this.cacheDir = cacheDir;
        loaderThread.setPriority(Thread.NORM_PRIORITY - 1);
        diskCache = new DiskCache(context, this.cacheDir);
    }

    /**
     * Reads only the bounds first, without allocating pixels, then decodes with the largest
     * power-of-two sample size that keeps both halved sides at least 500. Example: 2400x1800
     * halves once to 1200x900; 600x450 would fail the height test, so inSampleSize is 2. Returns
     * null when the file is missing or cannot be decoded.
     */
    private Bitmap decodeSampledFile(File f) {
        Bitmap b = null;

        try {
            final int IMAGE_MAX_SIZE = 500;

            //Decode image size
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream boundsStream = new FileInputStream(f);
            BitmapFactory.decodeStream(boundsStream, null, o);
            boundsStream.close();

            int width = o.outWidth;
            int height = o.outHeight;
            int inSampleSize = 1;

            while (width / 2 >= IMAGE_MAX_SIZE
                    && height / 2 >= IMAGE_MAX_SIZE) {
                width /= 2;
                height /= 2;
                inSampleSize *= 2;
            }

            //decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = inSampleSize;
            FileInputStream stream = new FileInputStream(f);
            b = BitmapFactory.decodeStream(stream,
                    null,
                    o2);
            stream.close();

        } catch (IOException e) {
        }

        return b;
    }

    /**
     * Runs on the loader thread. A null from the first decode means no usable cached file, so the
     * image is fetched with 30-second connect and read timeouts and decoded from the same file;
     * any exception yields null.
     */
    Bitmap fetchBitmap(String imageUrl) {
        Bitmap bitmap = null;
        File f = diskCache.getFile(imageUrl);
        bitmap = decodeSampledFile(f);
        if (bitmap == null) {
            // from web
            try {
                URL url = new URL(imageUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setConnectTimeout(30000);
                conn.setReadTimeout(30000);

                // The download is written into the disk cache file, so later calls decode it
                // without using the network. A failed download leaves no file behind.
                try (InputStream is = conn.getInputStream();
                        OutputStream os = new FileOutputStream(f)) {
                    copyStream(is, os);
                }

                bitmap = decodeSampledFile(f);
            } catch (Exception e) {
                e.printStackTrace();
                f.delete();
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Copies in 1 KB chunks until read returns -1; it does not close either stream, the caller's
     * try-with-resources does.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        final int buffer_size = 1024;
        byte[] bytes = new byte[buffer_size];

        while (true) {
            // Читаем байты из источника
            int count = is.read(bytes, 0, buffer_size);
            if (count == -1)
                break;

            // Пишем байты в получатель
            os.write(bytes, 0, count);

        }
    }

    private void queueLoad(String url, Activity activity, ImageView view) {
        queue.clean(view);

        LoadRequest loadRequest = new LoadRequest(this, url, view);
        // The push and notifyAll happen under the stack's monitor, which is the same object
        // LoaderThread waits on, so the wake-up is not lost.
        synchronized (queue.stack) {
            queue.stack.push(loadRequest);
            queue.stack.notifyAll();
        }

        // if thread is not running, start it
        if (loaderThread.getState() == Thread.State.NEW) {
            loaderThread.start();
        }
    }

    public void clearCache() {
        memoryCache.clear();
        diskCache.clear();
    }

    public void displayImage(String url, Activity activity, ImageView view) {
        // Recorded before loading so the loader thread's URL check sees this request as the
        // current one for the view.
        viewUrls.put(view, url);
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            queueLoad(url, activity, view);
            view.setImageResource(placeholderRes);
        }
    }

    public void stopLoading() {
        // The interrupt ends the thread either inside wait, as an InterruptedException, or at its
        // interrupted check after a request.
        loaderThread.interrupt();
    }
}
