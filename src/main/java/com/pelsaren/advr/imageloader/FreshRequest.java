package com.pelsaren.advr.imageloader;

/**
 * A GET through HttpClientHelper that gives null when it fails. HttpClientHelper alone would then
 * give the body of its previous call, which is shared by all its instances.
 */
public class FreshRequest {
    public static String get(String url) {
        synchronized (HttpClientHelper.class) {
            HttpClientHelper.lastResponse = null;
            return new HttpClientHelper().sendRequest(url, 1);
        }
    }
}
