/*
 * Drives the main screen that Jobs.startMain builds with the network on, and checks each button,
 * dialog and permission answer through Robolectric's shadows: the latest toast, the latest dialog
 * and the next started activity. The request codes seen here are 10 for the gallery, 20 for the
 * crop, 30 for the camera and 40 for the back-press storage request. Each is paired with its own
 * denial toast.
 */
package com.pelsaren.revimgfind;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.facebook.UiLifecycleHelper;
import com.freesmartapps.searchbyimage.R;
import com.pelsaren.advr.CustomAdsOnline;

import imagehost.ImageHostServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The main screen's jobs from the app's start: the search and link dialogs, the store and share
 * buttons, the back press, the permission answers, a photo after a later storage grant and the
 * banner's place.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	/**
	 * Rebuilt before every test through the splash, with the network on.
	 */
	MainJobActivity main;

	@Before
	public void start() {
		Jobs.online(true);
		main = Jobs.startMain();
	}

	/**
	 * Clicks the button, takes the dialog it opened and fills its one text box. The dialog is
	 * returned still open, so the test chooses which of its buttons to press.
	 */
	Dialog dialogOf(int button, String text) {
		main.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etINPUT)).setText(text);
		return dialog;
	}

	@Test
	public void textSearchLoadsImageSearchForTheWord() {
		// An empty word makes done show a toast and leave the dialog open.
		Dialog dialog = dialogOf(R.id.mWord, "");
		dialog.findViewById(R.id.maind_done).performClick();
		assertEquals("Type any word in Text Box", ShadowToast.getTextOfLatestToast());

		((EditText) dialog.findViewById(R.id.etINPUT)).setText("red cat");
		// With a word typed but no network, done shows the connection toast. Clear then empties
		// the box.
		Jobs.online(false);
		dialog.findViewById(R.id.maind_done).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		dialog.findViewById(R.id.maind_clear).performClick();
		assertEquals("", ((EditText) dialog.findViewById(R.id.etINPUT)).getText().toString());

		Jobs.online(true);
		((EditText) dialog.findViewById(R.id.etINPUT)).setText("black & white cat");
		dialog.findViewById(R.id.maind_done).performClick();
		assertFalse(dialog.isShowing());
		WebTaskActivity web = (WebTaskActivity) Jobs.open(main, WebTaskActivity.class);
		assertEquals("https://www.google.com/search?site=imghp&tbm=isch&q=black%20%26%20white%20cat",
				shadowOf(web.webView).getLastLoadedUrl());

		// A fresh dialog, used only to check that exit closes it.
		Dialog exit = dialogOf(R.id.mWord, "x");
		exit.findViewById(R.id.maind_exit).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void linkSearchShowsThePictureThenSearchesItsLink() throws Exception {
		ImageHostServer server = new ImageHostServer(0, Paths.get("stubs/ads"));
		server.start();
		try {
			String link = "http://localhost:" + server.port() + "/ads/adsimg/prsfbad.png?size=2&v=1";
			// "ab.png" has no scheme, so done refuses it with the full-link toast.
			Dialog dialog = dialogOf(R.id.mLinks, "ab.png");
			dialog.findViewById(R.id.maind_done).performClick();
			assertEquals("Type full link e.g http://www.myweb.com/abc.png", ShadowToast.getTextOfLatestToast());

			((EditText) dialog.findViewById(R.id.etINPUT)).setText(link);
			Jobs.online(false);
			dialog.findViewById(R.id.maind_done).performClick();
			assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
			Jobs.online(true);
			dialog.findViewById(R.id.maind_done).performClick();
			Single4rmLink single = (Single4rmLink) Jobs.open(main, Single4rmLink.class);
			// progressBarS turning GONE marks the download as finished, and the picture must be
			// set by then.
			Jobs.waitFor(() -> single.findViewById(R.id.progressBarS).getVisibility() == View.GONE);
			assertTrue(single.imageView.getDrawable() != null);
			// The results screen opens only after another 3 s on the main looper.
			Jobs.idle(3000);
			WebTaskActivity web = (WebTaskActivity) Jobs.open(single, WebTaskActivity.class);
			assertEquals(Single4rmLink.googleSearchByImageUrl + "localhost:" + server.port()
					+ "/ads/adsimg/prsfbad.png%3Fsize%3D2%26v%3D1",
					shadowOf(web.webView).getLastLoadedUrl());
		} finally {
			server.stop();
		}
	}

	@Test
	public void storeAndShareButtons() {
		// shared is a static list kept across tests. Clearing it makes get(0) the entry from this
		// feedback press.
		UiLifecycleHelper.shared.clear();
		main.findViewById(R.id.mRate).performClick();
		assertEquals("market://details?id=com.freesmartapps.searchbyimage",
				shadowOf(main).getNextStartedActivity().getDataString());
		main.findViewById(R.id.mMore).performClick();
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(main).getNextStartedActivity().getDataString());
		// Feedback starts no activity. It records a share entry whose link and picture are read
		// back here.
		main.findViewById(R.id.mFeedBack).performClick();
		assertEquals("https://play.google.com/store/apps/details?id=com.freesmartapps.searchbyimage",
				UiLifecycleHelper.shared.get(0).link);
		// The shared picture sits on the ads host, so its address follows adsBaseUrl.
		assertEquals(CustomAdsOnline.adsBaseUrl + "adsimg/prsfbad.png", UiLifecycleHelper.shared.get(0).picture);
	}

	@Test
	public void backOfflineShowsRateDialogWithChangingPicture() {
		// When offline, back shows a rate dialog instead of the app list.
		Jobs.online(false);
		main.onBackPressed();
		Dialog first = ShadowDialog.getLatestDialog();
		ImageView picture = (ImageView) first.findViewById(R.id.maind_image);
		// The resource id the drawable was created from tells which app picture is showing.
		int firstPicture = shadowOf(picture.getDrawable()).getCreatedFromResId();
		// imageIndex is static and is read right after the dialog opens, so it names the app whose
		// picture is up. Tapping the picture must open that app's store page.
		String firstApp = main.softAppIds[MainJobActivity.imageIndex];
		picture.performClick();
		assertEquals("market://details?id=" + firstApp, shadowOf(main).getNextStartedActivity().getDataString());

		main.onBackPressed();
		Dialog second = ShadowDialog.getLatestDialog();
		// Each back press moves to another picture, so two presses in a row show different
		// resources.
		assertNotEquals(firstPicture, shadowOf(((ImageView) second.findViewById(R.id.maind_image))
				.getDrawable()).getCreatedFromResId());
		second.findViewById(R.id.maind_rate).performClick();
		assertEquals("market://details?id=com.freesmartapps.searchbyimage",
				shadowOf(main).getNextStartedActivity().getDataString());
		second.findViewById(R.id.maind_moreapp).performClick();
		assertEquals("market://search?q=pub:ExamplePublisher", shadowOf(main).getNextStartedActivity().getDataString());
		second.findViewById(R.id.maind_exit).performClick();
		// Exit in this dialog finishes the main screen.
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnlineAsksStoragePermissionThenOpensAppList() {
		// When online but without storage permission, back asks with code 40 instead of opening
		// the app list. After the grant, the same press starts CustomAdsOnline.
		main.onBackPressed();
		assertEquals(40, shadowOf(main).getLastRequestedPermission().requestCode);
		shadowOf(main.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
		main.onBackPressed();
		assertEquals(CustomAdsOnline.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void permissionAnswersContinueOrExplain() {
		// The answers go straight to onRequestPermissionsResult, so each code's grant and deny
		// branch is checked without the system dialog.
		int[] granted = { PackageManager.PERMISSION_GRANTED }, denied = { PackageManager.PERMISSION_DENIED };
		String[] asked = { READ_EXTERNAL_STORAGE };
		main.findViewById(R.id.mGallary).performClick();
		assertEquals(10, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onRequestPermissionsResult(10, asked, granted);
		assertEquals(PhotosGallary.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		main.onRequestPermissionsResult(10, asked, denied);
		assertEquals("Please grant gellary permission to the View Photos", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.mCrop).performClick();
		assertEquals(20, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onRequestPermissionsResult(20, asked, granted);
		assertEquals(Intent.ACTION_PICK, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		main.onRequestPermissionsResult(20, asked, denied);
		assertEquals("Please grant SDCard permission to crop photos", ShadowToast.getTextOfLatestToast());

		main.findViewById(R.id.mCamera).performClick();
		assertEquals(30, shadowOf(main).getLastRequestedPermission().requestCode);
		main.onRequestPermissionsResult(30, asked, granted);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
		main.onRequestPermissionsResult(30, asked, denied);
		assertEquals("Please grant SDCard permission to save captured image", ShadowToast.getTextOfLatestToast());
		// A denied code 40 only shows a toast. Nothing is started.
		main.onRequestPermissionsResult(40, asked, denied);
		assertEquals("Please grant SDCard permission to show photos for searching", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void storageGrantedAtThePickOrTheShotStillOpensTheCrop() throws Exception {
		String[] asked = { WRITE_EXTERNAL_STORAGE };
		byte[] picture = { 1, 2, 3 };
		File picked = new File(main.getFilesDir(), "picked");
		Files.write(picked.toPath(), picture);
		for (int button : new int[] { R.id.mCrop, R.id.mCamera }) {
			MainJobActivity screen = Jobs.startMain();
			// Denying the back-press request first leaves storage ungranted, so the crop and
			// camera buttons must ask again.
			screen.onRequestPermissionsResult(40, asked, new int[] { PackageManager.PERMISSION_DENIED });
			screen.findViewById(button).performClick();
			// The request code is read back rather than written in, so one loop serves both
			// buttons.
			screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode, asked,
					new int[] { PackageManager.PERMISSION_GRANTED });
			Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
			Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// The camera request carries an EXTRA_OUTPUT Uri, which the test writes into as a
			// camera would. The picker has none and instead returns the file's Uri in the result
			// data.
			if (output != null) {
				try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
					out.write(picture);
				}
			}
			shadowOf(screen).receiveResult(request, Activity.RESULT_OK,
					output == null ? new Intent().setData(Uri.fromFile(picked)) : null);
			Intent crop = shadowOf(screen).getNextStartedActivity();
			// Either way, the file named by the crop screen's image_path must hold the same three
			// bytes.
			assertArrayEquals(picture, Files.readAllBytes(Paths.get(crop.getStringExtra("image_path"))));
		}
	}

	@Test
	public void bannerGivesWayToImagebbUnderHiddenActionBar() {
		// With the action bar hidden, the banner adsmain is gone and imagebb shows in its place.
		assertFalse(main.getActionBar().isShowing());
		assertEquals(View.GONE, main.findViewById(R.id.adsmain).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.imagebb).getVisibility());
	}
}
