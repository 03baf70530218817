/*
 * Runs whole photo searches. Before each test it starts a fresh image host on a free port, points
 * BitmapSaver.hostUrl at it, grants storage and turns the network on. Photos are solid-colour PNGs
 * written into the files folder, so after the upload a test can download the picture the results
 * page searches and check its size and colour. The Media provider takes the MediaStore authority
 * in the gallery tests, and searchedPicture is the common end of every path.
 */
package com.pelsaren.revimgfind;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.freesmartapps.searchbyimage.R;
import com.pelsaren.revimgfind.basics.BitmapSaver;
import com.pelsaren.revimgfind.util.mProvider;

import imagehost.ImageHostServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Photos from the gallery, the picker, the camera and a share, through the crop screen, uploaded
 * to the image host stand-in and searched on the results page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoSearchTest {

	ImageHostServer server;

	/** The phone's MediaStore, holding the rows a test gives it. */
	public static class Media extends ContentProvider {
		static MatrixCursor rows;
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return rows; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void start() throws Exception {
		server = new ImageHostServer(0, Paths.get("stubs/ads"));
		server.start();
		// Uploads go to this test's local host, so the searched address can be fetched back.
		BitmapSaver.hostUrl = "http://localhost:" + server.port() + "/";
		shadowOf(Jobs.app()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
		Jobs.online(true);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * A solid colour means one pixel tells which photo was sent, and the width and height survive
	 * the PNG round trip for the size checks.
	 */
	static File photo(String name, int width, int height, int colour) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(colour);
		File file = new File(Jobs.app().getFilesDir(), name);
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Waits out the upload and the 3 s pause; the results page must search the uploaded picture. */
	Bitmap searchedPicture(Activity uploading) throws Exception {
		Jobs.waitFor(() -> uploading.findViewById(R.id.progressBarS).getVisibility() == View.GONE);
		Jobs.idle(3000);
		WebTaskActivity web = (WebTaskActivity) Jobs.open(uploading, WebTaskActivity.class);
		String url = shadowOf(web.webView).getLastLoadedUrl();
		// The search URL must end with the uploaded picture's address on the local host. Cutting
		// off the search prefix leaves that address, which is downloaded and decoded. The URL is
		// the failure message.
		assertTrue(url, url.startsWith(Single4rmLink.googleSearchByImageUrl + "http://localhost:" + server.port()));
		String picture = url.substring(Single4rmLink.googleSearchByImageUrl.length());
		return BitmapFactory.decodeStream(new URL(picture).openStream());
	}

	@Test
	public void galleryListsNewestFirstAndSearchesTheTappedPhoto() throws Exception {
		File older = photo("older.png", 30, 20, Color.RED), newer = photo("newer.png", 40, 20, Color.BLUE);
		// Modification times order the gallery: newer.png, at 2,000,000,000 ms, must come first
		// even though its row is added second.
		older.setLastModified(1_000_000_000L);
		newer.setLastModified(2_000_000_000L);
		Media.rows = new MatrixCursor(new String[] { "_data", "_id" });
		Media.rows.addRow(new Object[] { older.getPath(), 1 });
		Media.rows.addRow(new Object[] { newer.getPath(), 2 });
		// A row whose file does not exist is dropped, so three rows give a count of 2.
		Media.rows.addRow(new Object[] { "/nowhere/gone.png", 3 });
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);

		MainJobActivity main = Jobs.startMain();
		main.findViewById(R.id.mGallary).performClick();
		PhotosGallary gallery = (PhotosGallary) Jobs.open(main, PhotosGallary.class);
		Jobs.waitFor(() -> gallery.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(2, gallery.adapter.getCount());
		assertTrue(gallery.adapter.getPath(0).endsWith("newer.png"));
		GridView grid = (GridView) gallery.findViewById(R.id.searchGGridView);
		Jobs.waitFor(() -> grid.getChildCount() == 2
				&& ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
		// An intrinsic width of 40 shows the first cell holds newer.png rather than the 30 px
		// older.png.
		assertEquals(40, ((ImageView) grid.getChildAt(0).findViewById(R.id.image)).getDrawable().getIntrinsicWidth());

		Jobs.online(false);
		// Position 0 is newer.png. A null view is enough for the click handler here.
		grid.performItemClick(null, 0, 0);
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		Jobs.online(true);
		grid.performItemClick(null, 0, 0);
		Single4rmGall single = (Single4rmGall) Jobs.open(gallery, Single4rmGall.class);
		Bitmap searched = searchedPicture(single);
		assertEquals(40, searched.getWidth());
		// The centre pixel (20, 10) of the 40 by 20 upload must be strongly blue with little red,
		// matching newer.png.
		assertTrue(Color.blue(searched.getPixel(20, 10)) > 200 && Color.red(searched.getPixel(20, 10)) < 50);
	}

	@Test
	public void noPhotosShowsNoAnyPhoto() throws Exception {
		// With no cursor at all, the gallery must show NoAnyPhoto.
		Media.rows = null;
		Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
		MainJobActivity main = Jobs.startMain();
		main.findViewById(R.id.mGallary).performClick();
		PhotosGallary gallery = (PhotosGallary) Jobs.open(main, PhotosGallary.class);
		Jobs.waitFor(() -> gallery.loadTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.NoAnyPhoto).getVisibility());
	}

	@Test
	public void pickedPhotoIsCopiedAndCropped() throws Exception {
		File picked = photo("picked.png", 50, 30, Color.GREEN);
		MainJobActivity main = Jobs.startMain();
		main.findViewById(R.id.mCrop).performClick();
		Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker result is a file Uri. The crop screen's image_path must hold a byte-for-byte
		// copy, and a photoWidth of 50 shows the copy was decoded.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		Single4rmCrop crop = (Single4rmCrop) Jobs.open(main, Single4rmCrop.class);
		assertArrayEquals(Files.readAllBytes(picked.toPath()),
				Files.readAllBytes(Paths.get(crop.getIntent().getStringExtra("image_path"))));
		assertEquals(50, (int) crop.photoWidth);
	}

	@Test
	public void cameraWritesThroughTheProviderIntoThePhotoFile() throws Exception {
		// With external storage unmounted, the camera is given mProvider.CONTENT_URI. Bytes
		// written there land in files/temp_photo, which the crop screen then opens at 44 px wide.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		MainJobActivity main = Jobs.startMain();
		main.findViewById(R.id.mCamera).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(mProvider.CONTENT_URI, output);
		byte[] taken = Files.readAllBytes(photo("taken.png", 44, 33, Color.YELLOW).toPath());
		try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
			out.write(taken);
		}
		// The result data is null, as with a camera that wrote to the output Uri.
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		Single4rmCrop crop = (Single4rmCrop) Jobs.open(main, Single4rmCrop.class);
		assertEquals(new File(main.getFilesDir(), "temp_photo").getPath(), crop.getIntent().getStringExtra("image_path"));
		assertEquals(44, (int) crop.photoWidth);
	}

	@Test
	public void cropDoneUploadsTheCropAndSearchesIt() throws Exception {
		Intent intent = new Intent(Jobs.app(), Single4rmCrop.class)
				.putExtra("image_path", photo("crop.png", 80, 40, Color.RED).getPath());
		Single4rmCrop crop = Robolectric.buildActivity(Single4rmCrop.class, intent).setup().get();
		Jobs.idle(0);
		Jobs.online(false);
		crop.findViewById(R.id.btn_done).performClick();
		assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
		Jobs.online(true);
		// Choosing 1:1 and then origin returns to the original shape, so the 80 by 40 photo
		// uploads at 2:1. The delta of 1 allows for rounding.
		crop.findViewById(R.id.btn_1_1).performClick();
		crop.findViewById(R.id.btn_origin).performClick();
		crop.findViewById(R.id.btn_done).performClick();
		Single4rmCam cam = (Single4rmCam) Jobs.open(crop, Single4rmCam.class);
		Bitmap searched = searchedPicture(cam);
		assertEquals(2 * searched.getHeight(), searched.getWidth(), 1);

		// With the server stopped, a new Single4rmCam built without extras cannot upload and must
		// show "try again...".
		server.stop();
		Robolectric.buildActivity(Single4rmCam.class).setup();
		Jobs.waitFor(() -> "try again...".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void sharedPictureAfterAWordSearchSearchesThePicture() throws Exception {
		MainJobActivity main = Jobs.startMain();
		main.findViewById(R.id.mWord).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.etINPUT)).setText("cat");
		// A word search runs first, and a later share must still be routed through the splash to
		// the crop screen.
		dialog.findViewById(R.id.maind_done).performClick();
		Uri picture = Uri.fromFile(photo("shared.png", 60, 30, Color.CYAN));
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
		Single4rmCrop crop = (Single4rmCrop) Jobs.open(Jobs.splash(send), Single4rmCrop.class);
		crop.findViewById(R.id.btn_done).performClick();
		// A width of 60 shows the shared picture, not the word, was searched.
		assertEquals(60, searchedPicture(Jobs.open(crop, Single4rmCam.class)).getWidth());
	}

	@Test
	public void missingPhotoShowsPlaceholder() {
		// For a path with no file, the crop screen shows a toast and falls back to no_photo,
		// taking that drawable's width as photoWidth.
		Intent intent = new Intent(Jobs.app(), Single4rmCrop.class).putExtra("image_path", "/nowhere/photo.png");
		Single4rmCrop crop = Robolectric.buildActivity(Single4rmCrop.class, intent).setup().get();
		assertEquals("Try orignal photo.", ShadowToast.getTextOfLatestToast());
		Bitmap placeholder = BitmapFactory.decodeResource(crop.getResources(), R.drawable.no_photo);
		assertEquals(placeholder.getWidth(), (int) crop.photoWidth);
	}
}
