/*
 * Starts SplashActivity under Robolectric from the package's launch intent and from ACTION_SEND
 * and ACTION_VIEW intents carrying a 44 by 22 PNG, and checks which activity each start leads to
 * and when. In the second test the static SplashActivity.launchedMain carries over between starts,
 * and the test reads it and sets it by hand to choose whether back on the crop screen opens
 * MainJobActivity.
 */
package com.pelsaren.revimgfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: from the launcher to the main screen, and from another app's picture to the
 * crop screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

	@Test
	public void launchShowsMainScreenAfterOneSecond() {
		Intent launch = Jobs.app().getPackageManager().getLaunchIntentForPackage(Jobs.app().getPackageName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		Jobs.idle(500);
		// The assertNull between the two Jobs.idle(500) calls proves that nothing is started
		// before the second call.
		assertNull(shadowOf(splash).getNextStartedActivity());
		Jobs.idle(500);
		Jobs.open(splash, MainJobActivity.class);
		assertTrue(splash.isFinishing());
	}

	@Test
	public void sharedPictureOpensCropThenBackOpensMainOnce() throws Exception {
		Uri picture = Uri.fromFile(PhotoSearchTest.photo("shared.png", 44, 22, Color.MAGENTA));
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, picture);
		Single4rmCrop crop = (Single4rmCrop) Jobs.open(Jobs.splash(send), Single4rmCrop.class);
		// The picture is 44 by 22, so the crop screen reached through EXTRA_STREAM must read
		// photoWidth 44; the view start below checks the height, 22.
		assertEquals(44, (int) crop.photoWidth);
		crop.onBackPressed();
		Jobs.open(crop, MainJobActivity.class);
		assertTrue(crop.isFinishing());

		Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(picture, "image/png");
		Single4rmCrop viewed = (Single4rmCrop) Jobs.open(Jobs.splash(view), Single4rmCrop.class);
		assertEquals(22, (int) viewed.photoHeight);
		// A fresh start from a shared picture leaves launchedMain false, so the back press below
		// still opens MainJobActivity.
		assertFalse(SplashActivity.launchedMain);
		viewed.onBackPressed();
		Jobs.open(viewed, MainJobActivity.class);
		Single4rmCrop again = (Single4rmCrop) Jobs.open(Jobs.splash(view), Single4rmCrop.class);
		// With the flag set, back must open nothing; the loop first empties the started-activity
		// queue so the last assertNull sees only what back starts.
		SplashActivity.launchedMain = true;
		while (shadowOf(again).getNextStartedActivity() != null);
		again.onBackPressed();
		assertNull(shadowOf(again).getNextStartedActivity());
	}
}
