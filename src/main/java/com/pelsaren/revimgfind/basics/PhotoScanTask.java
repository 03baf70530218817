/*
 * Scans the device's external image store on a background thread and gives the grid file URIs
 * ordered newest first. doInBackground queries MediaStore for each image's file path and skips
 * paths that no longer exist on disk. It maps each file URI to its last-modified time, then sorts
 * those entries with EntryComparator into the paths field. onPostExecute runs on the UI thread. On
 * success it hands paths to the adapter and hides the gallery's progress indicator. For
 * INDEX_CANCELLED, which a null cursor also returns, it hides the spinner and shows the no-photos
 * view.
 */
package com.pelsaren.revimgfind.basics;

import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.View;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.revimgfind.PhotosGallary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PhotoScanTask extends AsyncTask<Void, Void, ScanResult> {
	ArrayList paths;
	ImageAdapter adapter;
	PhotosGallary gallery;

	public PhotoScanTask(PhotosGallary gallery, ImageAdapter adapter) {
		this.gallery = gallery;
		this.adapter = adapter;
		this.paths = new ArrayList();
	}

	/**
	 * Collections.sort is stable, so files with equal modification times keep the HashMap's
	 * iteration order, which is undefined.
	 */
	private static ArrayList sortPathsByDate(Map unsortedFiles) {
		ArrayList result = new ArrayList();
		List sortedEntries = new ArrayList();

		sortedEntries.addAll(unsortedFiles.entrySet());
		Collections.sort(sortedEntries, new EntryComparator());
		for (Iterator it = sortedEntries
				.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			result.add((String) entry.getKey());
		}
		return result;
	}

	protected ScanResult scanImages(Void params[]) {
		Map unsortedImages = new HashMap();

		Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String projection[] = { "_data", "_id" };
		String sortOrder = "_id";
		Cursor imagesCursor = gallery.getContentResolver().query(queryUri,
				projection, null, null, sortOrder);

		if (imagesCursor != null) {
			int count = imagesCursor.getCount();
			for (int i = 0; i < count; i++) {
				// Checked on every row so that cancel() ends the scan early; the cursor is closed
				// before returning.
				if (isCancelled()) {
					imagesCursor.close();
					return ScanResult.INDEX_CANCELLED;
				}

				imagesCursor.moveToPosition(i);

				String path = imagesCursor.getString(imagesCursor
						.getColumnIndex("_data"));

				if (!FileUtils.fileExists(path)) {
					continue;
				}

				Long date = Long.valueOf(FileUtils.getLastModified(path));

				// Keyed by URI, so two rows pointing at the same file collapse into one entry.
				unsortedImages.put(FileUtils.getFileUri(path), date);
			}
			paths = sortPathsByDate(unsortedImages);
			imagesCursor.close();
		} else {
			return ScanResult.INDEX_CANCELLED;
		}
		return isCancelled() ? ScanResult.INDEX_CANCELLED
				: ScanResult.INDEX_COMPLETED_WITH_NO_ERROR;
	}

	@Override
	protected void onPostExecute(ScanResult result) {
		showResult(result);
	}

	protected void showResult(ScanResult result) {
		switch (result) {
		case INDEX_COMPLETED_WITH_NO_ERROR:
			adapter.setPaths(paths);
			gallery.hideProgress();
			adapter.notifyDataSetChanged();
			break;

		case INDEX_CANCELLED:
			gallery.findViewById(R.id.searchGSpinner).setVisibility(View.GONE);
			gallery.findViewById(R.id.NoAnyPhoto).setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	protected ScanResult doInBackground(Void... params) {
		return scanImages(params);
	}
}
