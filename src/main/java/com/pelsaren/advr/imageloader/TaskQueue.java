/*
 * Holds the loader's pending requests on a Stack, whose own monitor guards each access. clean
 * removes a view's pending requests while holding that lock.
 */
package com.pelsaren.advr.imageloader;

import android.widget.ImageView;

import java.util.Iterator;
import java.util.Stack;

/**
 * Pending loads. The loader thread waits on stack and takes the newest request first.
 */
class TaskQueue {
    final ImageLoader owner;
    final Stack<LoadRequest> stack = new Stack<LoadRequest>();

    TaskQueue(ImageLoader owner) {
        this.owner = owner;
    }

    /**
     * Drops the requests still pending for view, since it is about to be given another URL.
     */
    void clean(ImageView view) {
        // Holding the stack's lock keeps others that lock it out during the scan. Removing through
        // the iterator is what lets entries go without the fail-fast iterator throwing.
        synchronized (stack) {
            for (Iterator<LoadRequest> it = stack.iterator(); it.hasNext();) {
                if (it.next().view == view)
                    it.remove();
            }
        }
    }
}
