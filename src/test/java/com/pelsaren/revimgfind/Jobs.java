/*
 * Static helpers the tests in this package combine. online sets the network state, startMain goes
 * through the splash to the main screen, open builds whichever screen was started last, and
 * waitFor polls background work while draining the main looper.
 */
package com.pelsaren.revimgfind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests share: the app's start, the next screen it opens, the network switch and a
 * bounded wait for background work.
 */
class Jobs {

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Launches the splash with the given intent and lets its second pass. */
	static SplashActivity splash(Intent intent) {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		// One second of looper time lets the splash's delayed start run.
		idle(1000);
		return splash;
	}

	static MainJobActivity startMain() {
		SplashActivity splash = splash(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		// The cast holds because open has already asserted the started class.
		return (MainJobActivity) open(splash, MainJobActivity.class);
	}

	/** Builds the screen that `from` started last, checking that it is the expected one. */
	static Activity open(Activity from, Class<? extends Activity> expected) {
		// Takes the intent off the queue. A second call with nothing newer started gets null and
		// fails on getComponent.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		Activity screen = Robolectric.buildActivity(expected, next).setup().get();
		// idle(0) runs the tasks already due without moving the clock.
		idle(0);
		return screen;
	}

	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void online(boolean connected) {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Passing null leaves no active network. Passing true sets a connected Wi-Fi network.
		shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED) : null);
	}

	/**
	 * Up to 400 rounds of a 25 ms sleep plus a looper drain, about 10 s, before the final assert.
	 */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			idle(0);
		}
		assertTrue(done.getAsBoolean());
	}
}
