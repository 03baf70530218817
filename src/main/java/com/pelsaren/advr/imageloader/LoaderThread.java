/*
 * Background worker that sleeps on the request stack, pops one LoadRequest at a time, fetches its
 * bitmap through the owner and stores it in the memory cache. The bitmap is posted to the UI
 * thread only when the view still wants that URL. An interrupt ends the loop.
 */
package com.pelsaren.advr.imageloader;

import android.app.Activity;
import android.graphics.Bitmap;

class LoaderThread extends Thread {
    final ImageLoader owner;

    LoaderThread(ImageLoader owner) {
        this.owner = owner;
    }

    public void run() {
        try {
            // preload next image from the queue
            while (true) {
                // Waits until queueLoad pushes and calls notifyAll; the size check below also
                // covers a wake-up with nothing to pop.
                synchronized (owner.queue.stack) {
                    if (owner.queue.stack.size() == 0)
                        owner.queue.stack.wait();
                }
                if (owner.queue.stack.size() != 0) {
                    LoadRequest loadRequest;
                    synchronized (owner.queue.stack) {
                        loadRequest = owner.queue.stack.pop();
                    }

                    // Fetching happens outside the lock so new requests can be pushed during a
                    // slow download.
                    Bitmap bitmap = owner.fetchBitmap(loadRequest.url);
                    owner.memoryCache.put(loadRequest.url, bitmap);
                    String wantedUrl = owner.viewUrls.get(loadRequest.view);
                    // A view since rebound to another URL is skipped; its newer request delivers
                    // its own image.
                    if (wantedUrl != null && wantedUrl.equals(loadRequest.url)) {
                        UiBitmapDisplayer uiBitmapDisplayer = new UiBitmapDisplayer(owner, bitmap, loadRequest.view);
                        // The view's context must be an Activity, since the cast fails otherwise;
                        // views only change on the UI thread.
                        Activity activity = (Activity) loadRequest.view.getContext();
                        activity.runOnUiThread(uiBitmapDisplayer);
                    }
                }
                // Thread.interrupted also clears the flag, and is checked once per pass.
                if (Thread.interrupted())
                    break;
            }
        } catch (InterruptedException e) {
        }
    }
}
