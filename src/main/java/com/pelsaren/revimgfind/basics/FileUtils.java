/*
 * Static helpers on java.io.File for one path: its last-modified time, whether it exists, and its
 * decoded file URI.
 */
package com.pelsaren.revimgfind.basics;

import android.net.Uri;

import java.io.File;

public class FileUtils {

	public static long getLastModified(String path) {
		return (new File(path)).lastModified();
	}

	public static boolean fileExists(String path) {
		return ((new File(path)).exists());
	}

	public static String getFileUri(String path) {
		return Uri.decode(Uri.fromFile(new File(path)).toString());
	}
}
