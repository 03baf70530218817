/*
 * Sends one HTTP request with the Apache client and returns the response body as a string, or null
 * when an encoding, protocol or I/O error is caught. sendRequest is sendRequestWithParams with no
 * parameters, and each call builds a new DefaultHttpClient.
 */
package com.pelsaren.advr.imageloader;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpClientHelper {
	static String lastResponse =null;
	
	public String sendRequest(String url, int requestType) {
		return sendRequestWithParams(url, requestType, null);	
	}

	public String sendRequestWithParams(String url, int requestType,
			List<NameValuePair> params) {
		lastResponse = null;
		try {

			DefaultHttpClient httpClient = new DefaultHttpClient();
			HttpResponse httpResponse = null;
			String paramString = "";
			// requestType 2 sends a POST with params as a form-encoded body; 1 sends a GET with
			// params appended to the URL as a UTF-8 query string.
			if (requestType == 2) {
				HttpPost httpPost = new HttpPost(url);
				if (params != null) {
					httpPost.setEntity(new UrlEncodedFormEntity(params));
				}
				httpResponse = httpClient.execute(httpPost);
			} else if (requestType == 1) {
				if (params != null) {
					paramString = URLEncodedUtils.format(params, "utf-8");
					// Example: params a=1 and q="red car" turn url into url + "?a=1&q=red+car".
					url += "?" + paramString;
				}
				HttpGet httpGet = new HttpGet(url);
				httpResponse = httpClient.execute(httpGet);
			}

			// lastResponse is static and shared by all calls; after a caught failure it is null.
			lastResponse = EntityUtils.toString(httpResponse.getEntity());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return lastResponse;
	}
}
