/*
 * Posts the bitmap as a JPEG at quality 90 to hostUrl + "upload". It reads the whole reply as the
 * uploaded picture's address and puts Single4rmLink.googleSearchByImageUrl before it. The network
 * work runs on the calling thread, so callers must not be on Android's main thread, where network
 * I/O throws.
 */
package com.pelsaren.revimgfind.basics;

import android.graphics.Bitmap;

import com.pelsaren.revimgfind.MainJobActivity;
import com.pelsaren.revimgfind.Single4rmLink;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads a picture to the image host and gives back the search-by-image page for its address.
 */
public class BitmapSaver {

	/**
	 * The image host; a setting ending in "/".
	 */
	public static String hostUrl = System.getProperty("image.host.url", "http://localhost:8080/");

	public static String save(Bitmap bitmap) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(hostUrl + "upload").openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "image/jpeg");
		OutputStream os = conn.getOutputStream();
		// The JPEG is compressed straight into the request body; setDoOutput(true), set above, is
		// what allows getOutputStream to send a POST body.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
		os.close();
		// Any status other than 200, including other 2xx codes, fails with the code in the
		// message.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
			throw new IOException("upload failed: " + conn.getResponseCode());
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream address = new ByteArrayOutputStream();
		MainJobActivity.copyStream(is, address);
		is.close();
		// The reply is decoded as UTF-8 and trimmed, which drops a trailing newline for example.
		// It is then appended as it is, with no URL encoding.
		return Single4rmLink.googleSearchByImageUrl + address.toString("UTF-8").trim();
	}
}
