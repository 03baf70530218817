/*
 * Serves one photo file from the app's private files folder through a content Uri, so another app
 * that is given CONTENT_URI can write the picture into it. Only openFile does real work. Query and
 * insert return null, and delete and update return zero without changing anything.
 */
package com.pelsaren.revimgfind.util;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Hands the camera the photo file in the app's files folder when storage is not mounted, so what
 * it writes through CONTENT_URI lands in the file MainJobActivity crops.
 */
public class mProvider extends ContentProvider {

	public static final Uri CONTENT_URI = Uri.parse("content://com.freesmartapps.searchbyimage.photo/temp_photo");

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The Uri is ignored. Every request opens files/temp_photo, so each new picture replaces
		// the last one.
		File photo = new File(getContext().getFilesDir(), "temp_photo");
		// parseMode turns the caller's mode string, such as "w" or "rw", into open flags. Opening
		// a missing file with a read-only mode throws FileNotFoundException.
		return ParcelFileDescriptor.open(photo, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		// Reports JPEG for any Uri, whatever bytes were written.
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
