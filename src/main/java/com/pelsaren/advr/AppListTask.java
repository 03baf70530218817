/*
 * Downloads the app list off the main thread and hands the parsed ids to the screen's adapter on
 * the main thread. Only the first url is used.
 */
package com.pelsaren.advr;

import android.os.AsyncTask;

import com.pelsaren.advr.imageloader.HttpClientHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app list, one store package id a line; a failed fetch gives an empty list.
 */
class AppListTask extends AsyncTask<String, Void, List<String>> {
	final CustomAdsOnline screen;

	AppListTask(CustomAdsOnline screen) {
		this.screen = screen;
	}

	@Override
	protected List<String> doInBackground(String... urls) {
		List<String> ids = new ArrayList<String>();
		String body = new HttpClientHelper().sendRequest(urls[0], 1);
		if (body != null) {
			// Each line is trimmed, which also strips a "\r" before the newline, and blank lines
			// are skipped. For example, "a\r\n\r\nb" gives [a, b].
			for (String line : body.split("\n")) {
				line = line.trim();
				if (line.length() > 0)
					ids.add(line);
			}
		}
		return ids;
	}

	@Override
	protected void onPostExecute(List<String> ids) {
		screen.adapter.setIds(ids);
	}
}
