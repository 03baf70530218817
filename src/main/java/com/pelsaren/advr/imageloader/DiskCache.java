/*
 * Maps each image URL to a file named by the decimal form of its String hashCode, inside one
 * folder. The folder is chosen when the cache is built and created if it is absent. getFile only
 * builds the path, and clear deletes the folder's files but keeps the folder itself.
 */
package com.pelsaren.advr.imageloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * One file per URL in a folder of the given name: on external storage when it is mounted, else
 * in the app's cache folder.
 */
class DiskCache {
    private File cacheDir;

    DiskCache(Context context, String dirName) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            cacheDir = new File(Environment.getExternalStorageDirectory(), dirName);
        else
            cacheDir = new File(context.getCacheDir(), dirName);
        if (!cacheDir.exists())
            cacheDir.mkdirs();
    }

    /**
     * The file may not exist yet; the loader writes the download into it.
     */
    File getFile(String url) {
        // A negative hash code gives a name with a leading minus sign, for example "-123".
        return new File(cacheDir, String.valueOf(url.hashCode()));
    }

    void clear() {
        File[] files = cacheDir.listFiles();
        // listFiles gives null when the folder is missing or can't be read, and then there is
        // nothing to delete.
        if (files == null)
            return;
        for (File f : files)
            f.delete();
    }
}
