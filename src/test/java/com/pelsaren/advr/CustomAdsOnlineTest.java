/*
 * Tests the ads screen against a local image host started on a free port. setUp points the static
 * CustomAdsOnline.adsBaseUrl at that host, and tearDown puts the saved value back so it never
 * leaks into other tests. openAds reaches the ads screen through the main screen's back press and
 * waits for its list task. The tests then check the grid pictures, ImageLoader's memory and disk
 * caches, the store link opened on a tap, and that exit finishes both screens. A raw socket server
 * checks that a download cut off partway is not kept.
 */
package com.pelsaren.advr;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.advr.imageloader.ImageLoader;
import com.pelsaren.revimgfind.MainJobActivity;

import imagehost.ImageHostServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class CustomAdsOnlineTest {
	/**
	 * IDS and COLOURS are paired by index: entry i is an app id and the solid colour of its
	 * picture under stubs/ads, in the order the grid shows them.
	 */
	static final String[] IDS = { "com.freesmartapps.masksmaster",
			"com.freesmartapps.reversephoto", "com.freesmartapps.birdsphotos" };
	static final int[] COLOURS = { Color.rgb(220, 40, 40), Color.rgb(40, 160, 60),
			Color.rgb(40, 80, 210) };

	/**
	 * Read once when the class loads, before any setUp changes the static, so tearDown can restore
	 * the original value.
	 */
	static final String BASE_URL = CustomAdsOnline.adsBaseUrl;
	ImageHostServer server;
	MainJobActivity main;
	CustomAdsOnline ads;
	GridView grid;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the server choose a free port, which is read back through port().
		server = new ImageHostServer(0, Paths.get("stubs/ads"));
		server.start();
		CustomAdsOnline.adsBaseUrl = "http://127.0.0.1:" + server.port() + "/ads/";
		// Granted before the main screen is built. Without storage permission, the back press asks
		// for it instead of opening the ads screen.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
	}

	@After
	public void tearDown() {
		stopServer();
		CustomAdsOnline.adsBaseUrl = BASE_URL;
	}

	void stopServer() {
		if (server != null)
			server.stop();
		// Clearing the field makes a later call, such as tearDown after a test's own stopServer,
		// do nothing.
		server = null;
	}

	/** Back on the main screen while online opens the ads screen; waits for its list. */
	void openAds() {
		main = Robolectric.buildActivity(MainJobActivity.class).setup().get();
		// The back press is what starts the ads screen. The intent it queued is then replayed to
		// build that screen.
		main.onBackPressed();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(CustomAdsOnline.class.getName(), next.getComponent().getClassName());
		ads = Robolectric.buildActivity(CustomAdsOnline.class, next).setup().get();
		grid = (GridView) ads.findViewById(R.id.adsGrid);
		// listTask finishes off the main thread, and waitFor keeps advancing the main looper so
		// its result is delivered.
		waitFor(() -> ads.listTask.getStatus() == AsyncTask.Status.FINISHED);
	}

	/**
	 * Polls up to 400 rounds, each sleeping 10 ms and then advancing the main looper 20 ms. That
	 * gives about 4 s of real time before the final assert fails.
	 */
	static void waitFor(BooleanSupplier done) {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		assertTrue(done.getAsBoolean());
	}

	/** True when the view shows the app's own picture, not the placeholder. */
	static boolean shows(ImageView view, int colour) {
		Drawable d = view.getDrawable();
		// Samples pixel (8, 8), so the bitmap must be at least 9 by 9. A drawable that is not a
		// BitmapDrawable, or that has another colour there, counts as not shown.
		return d instanceof BitmapDrawable
				&& ((BitmapDrawable) d).getBitmap().getPixel(8, 8) == colour;
	}

	void exitEndsBoth() {
		ads.findViewById(R.id.adsExit).performClick();
		assertTrue(ads.isFinishing());
		// Exit on the ads screen must also finish the main screen that opened it.
		assertTrue(main.isFinishing());
	}

	@Test
	public void showsAppsFromTheAdServiceThenCaches() {
		openAds();
		assertEquals(3, ads.adapter.getCount());
		// Grid children appear only after the looper has run layout, so the count is awaited
		// rather than read at once.
		waitFor(() -> grid.getChildCount() == 3);
		for (int i = 0; i < 3; i++) {
			final ImageView view = (ImageView) grid.getChildAt(i);
			final int colour = COLOURS[i];
			waitFor(() -> shows(view, colour));
		}

		// Shown again: straight from memory, no wait.
		String url = CustomAdsOnline.adsBaseUrl + "adsimg/" + IDS[0] + ".png";
		ImageView again = new ImageView(ads);
		ads.imageLoader.displayImage(url, ads, again);
		// There is no wait here: the bitmap must already be in the loader's memory cache, so
		// displayImage sets it during the call.
		assertTrue(shows(again, COLOURS[0]));

		// A new loader with the service gone: from the disk cache.
		stopServer();
		// A new loader starts with an empty memory cache but uses the same "AdsCache" name. With
		// the server stopped, the picture can only come from the disk cache.
		ImageLoader fresh = new ImageLoader(ads, "AdsCache");
		ImageView fromDisk = new ImageView(ads);
		fresh.displayImage(url, ads, fromDisk);
		waitFor(() -> shows(fromDisk, COLOURS[0]));
		fresh.stopLoading();

		// Position 1 maps to IDS[1]. The store intent is read from the main screen's shadow,
		// because that is where it is recorded.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent market = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=" + IDS[1], market.getDataString());

		exitEndsBoth();
	}

	@Test
	public void serviceStoppedLeavesListEmpty() {
		openAds();
		// Stopping the server before the second openAds makes the list fetch fail. The adapter
		// must end empty with no grid children, and exit must still end both screens.
		stopServer();
		openAds();
		assertEquals(0, ads.adapter.getCount());
		assertEquals(0, grid.getChildCount());
		exitEndsBoth();
	}

	@Test
	public void pictureCutOffMidDownloadIsFetchedAgainInFull() throws Exception {
		byte[] png = Files.readAllBytes(Paths.get("stubs/ads/adsimg/" + IDS[2] + ".png"));
		ServerSocket cutting = new ServerSocket(0);
		// The first answer hangs up halfway through the picture; the next ones send all of it.
		new Thread(() -> {
			// The first connection sends half the bytes, and the loop update sets sent to the full
			// length for every later one. For example, with a 1000-byte picture the first answer
			// sends 500 bytes of a declared 1000-byte chunk, and the next sends all 1000 plus the
			// terminator.
			for (int sent = png.length / 2;; sent = png.length) {
				try (Socket client = cutting.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
					// Reads the request headers up to the blank line before answering.
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = client.getOutputStream();
					// The chunk header always declares the full length in hex, so a half answer is
					// a short chunk that the client sees cut off when the socket closes.
					out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
							+ Integer.toHexString(png.length) + "\r\n").getBytes());
					out.write(png, 0, sent);
					// Only a full answer ends the chunk and sends the empty last chunk.
					out.write((sent < png.length ? "" : "\r\n0\r\n\r\n").getBytes());
				} catch (IOException e) {
					// accept throws once the finally block closes the socket, which ends this
					// thread.
					return;
				}
			}
		}).start();
		try {
			ImageLoader loader = new ImageLoader(RuntimeEnvironment.getApplication(), "AdsCache");
			String url = "http://127.0.0.1:" + cutting.getLocalPort() + "/cut.png";
			ClassParameter<String> fetch = ClassParameter.from(String.class, url);
			// fetchBitmap is called by name through reflection. The first call gets cut data and
			// must return null. The second must return the whole picture, checked at two opposite
			// corners so a partly decoded image fails.
			assertNull(ReflectionHelpers.callInstanceMethod(loader, "fetchBitmap", fetch));
			Bitmap again = ReflectionHelpers.callInstanceMethod(loader, "fetchBitmap", fetch);
			assertEquals(COLOURS[2], again.getPixel(0, 0));
			assertEquals(COLOURS[2], again.getPixel(again.getWidth() - 1, again.getHeight() - 1));
		} finally {
			cutting.close();
		}
	}
}
