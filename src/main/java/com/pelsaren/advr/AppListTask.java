package com.pelsaren.advr;

import android.os.AsyncTask;

import com.pelsaren.advr.imageloader.FreshRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the app list, one store package id a line. Lines that are not package ids (an error
 * page) are skipped; a failed fetch gives an empty list.
 */
class AppListTask extends AsyncTask<String, Void, List<String>> {
	final CustomAdsOnline screen;

	AppListTask(CustomAdsOnline screen) {
		this.screen = screen;
	}

	@Override
	protected List<String> doInBackground(String... urls) {
		List<String> ids = new ArrayList<String>();
		String body = FreshRequest.get(urls[0]);
		if (body != null) {
			for (String line : body.split("\n")) {
				line = line.trim();
				if (line.matches("[A-Za-z]\\w*(\\.[A-Za-z]\\w*)+"))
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
