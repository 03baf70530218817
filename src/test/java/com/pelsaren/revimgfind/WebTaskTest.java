/*
 * Builds WebTaskActivity on a results address and drives it through Robolectric's WebView,
 * clipboard, toast, permission and DownloadManager shadows. A long press is faked by setting the
 * WebView's hit-test result to PICTURE and letting the activity fill a ContextMenuBuilder, whose
 * items are then fired by id. The download test delivers the permission answer by hand, because
 * the shadow only records the request. The back test checks that leaving the history sets the
 * static SplashActivity.launchedMain.
 */
package com.pelsaren.revimgfind;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * The results page: its first page, the long-press menus, Save Image after the permission, and
 * the back key.
 */
@RunWith(RobolectricTestRunner.class)
public class WebTaskTest {

	/**
	 * The query's ?, = and & show in the search check below that only they are escaped:
	 * ?size=2&v=1 becomes %3Fsize%3D2%26v%3D1, while :// and the slashes stay as they are.
	 */
	static final String PICTURE = "http://pictures.example/cat.png?size=2&v=1";
	WebTaskActivity web;

	@Before
	public void open() {
		// This is a static flag, so it is set before every test rather than left over from an
		// earlier one.
		MainJobActivity.dialogSearch = false;
		Intent intent = new Intent(Jobs.app(), WebTaskActivity.class).setData(Uri.parse("https://results.example/"));
		web = Robolectric.buildActivity(WebTaskActivity.class, intent).setup().get();
	}

	/**
	 * The hit-test type decides which menu the activity builds: IMAGE_TYPE gives five items and
	 * SRC_ANCHOR_TYPE gives two, and both carry PICTURE as their extra.
	 */
	Menu longPress(int type) {
		shadowOf(web.webView).setHitTestResult(ShadowWebView.createHitTestResult(type, PICTURE));
		Menu menu = new ContextMenuBuilder(web);
		web.onCreateContextMenu((ContextMenuBuilder) menu, web.webView, null);
		return menu;
	}

	@Test
	public void pictureMenuItemsDoWhatTheySay() {
		assertEquals("https://results.example/", shadowOf(web.webView).getLastLoadedUrl());
		Menu menu = longPress(WebView.HitTestResult.IMAGE_TYPE);
		assertEquals(5, menu.size());

		// Item 3 copies the picture address, item 4 shows the no-app toast, item 2 loads the
		// picture in this WebView, and item 7 loads the search-by-image address with the query
		// escaped.
		menu.performIdentifierAction(3, 0);
		ClipboardManager clipboard = (ClipboardManager) web.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(PICTURE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		menu.performIdentifierAction(4, 0);
		assertEquals("No app found on your phone which can perform this action", ShadowToast.getTextOfLatestToast());
		menu.performIdentifierAction(2, 0);
		assertEquals(PICTURE, shadowOf(web.webView).getLastLoadedUrl());
		menu.performIdentifierAction(7, 0);
		assertEquals("http://www.google.com/searchbyimage?sbisrc=ff_1_1_1&image_url="
				+ "http://pictures.example/cat.png%3Fsize%3D2%26v%3D1",
				shadowOf(web.webView).getLastLoadedUrl());

		Menu link = longPress(WebView.HitTestResult.SRC_ANCHOR_TYPE);
		assertEquals(2, link.size());
		// The clipboard is cleared first, so the text found afterwards must come from item 5 of
		// the link menu and not from the earlier item 3.
		clipboard.clearPrimaryClip();
		link.performIdentifierAction(5, 0);
		assertEquals(PICTURE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}

	@Test
	public void linksOpenInsideWithProgressBar() {
		WebViewClient client = shadowOf(web.webView).getWebViewClient();
		// The client returns true after the activity has loaded the URL itself, which keeps links
		// inside this WebView; the progress bar shows while the page loads, and onPageFinished
		// sets it to GONE.
		assertTrue(client.shouldOverrideUrlLoading(web.webView, PICTURE));
		assertEquals(PICTURE, shadowOf(web.webView).getLastLoadedUrl());
		assertEquals(View.VISIBLE, web.progressBar.getVisibility());
		client.onPageFinished(web.webView, PICTURE);
		assertEquals(View.GONE, web.progressBar.getVisibility());
	}

	@Test
	public void saveImageAfterGrantEnqueuesTheDownload() {
		// Item 1 only asks for the permission, with request code 20; a denial gives the toast and
		// no download.
		longPress(WebView.HitTestResult.IMAGE_TYPE).performIdentifierAction(1, 0);
		assertEquals(20, shadowOf(web).getLastRequestedPermission().requestCode);
		web.onRequestPermissionsResult(20, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_DENIED });
		assertEquals("Please grant SDCard permission to Save Image", ShadowToast.getTextOfLatestToast());

		// After the grant there is exactly one request, which shows that the denial enqueued none;
		// it downloads PICTURE to a path containing ReversePhotos.
		web.onRequestPermissionsResult(20, new String[] { WRITE_EXTERNAL_STORAGE }, new int[] { PackageManager.PERMISSION_GRANTED });
		DownloadManager downloads = (DownloadManager) web.getSystemService(Context.DOWNLOAD_SERVICE);
		assertEquals(1, shadowOf(downloads).getRequestCount());
		assertEquals(Uri.parse(PICTURE), shadowOf(shadowOf(downloads).getRequest(0)).getUri());
		assertTrue(shadowOf(shadowOf(downloads).getRequest(0)).getDestination().getPath().contains("ReversePhotos"));
	}

	@Test
	public void backWalksHistoryThenOpensMainOnceAfterShare() {
		// The flag is cleared first, so the final assert proves that back set it.
		SplashActivity.launchedMain = false;
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// While the history can go back, back calls goBack once; when it cannot, back opens
		// MainJobActivity and the activity finishes.
		shadowOf(web.webView).setCanGoBack(true);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(web.webView).getGoBackInvocations());
		shadowOf(web.webView).setCanGoBack(false);
		web.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		Jobs.open(web, MainJobActivity.class);
		assertTrue(web.isFinishing());
		assertTrue(SplashActivity.launchedMain);
	}
}
