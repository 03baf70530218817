/*
 * Keeps WebTaskActivity's navigation inside its WebView and tracks page loads: the progress bar
 * shows when a link is followed and hides when the page finishes.
 */
package com.pelsaren.revimgfind;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PageWebViewClient extends WebViewClient {
	 
	final WebTaskActivity activity;
	
	public PageWebViewClient(WebTaskActivity a){
		activity = a;
	}
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        activity.progressBar.setVisibility(View.VISIBLE);
        // lastUrl is null while a page loads and holds the finished URL afterwards.
        activity.lastUrl = null;
        view.loadUrl(url);
        // Returning true tells the WebView that this client handled the load itself.
        return true;
    }
	
	
	@Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        activity.lastUrl = url;
        activity.progressBar.setVisibility(View.GONE);
    }
	@Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }
}
