/*
 * Shows short toast messages and keeps a few static fields that live for the whole process, so any
 * screen can read or change them.
 */
package com.pelsaren.revimgfind.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short on-screen messages, and the flags the screens share.
 */
public class MessageHelper {

	/**
	 * Interstitial unit id handed to the ad service.
	 */
	public static String adUnitId = "interstitial";
	/**
	 * Both flags start false and are shared by every screen, since they are static.
	 */
	public static boolean adEnabled = false;
	public static boolean webTaskActive = false;

	/**
	 * Always uses the short toast length.
	 */
	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Delegates to show, so both names give the same short toast.
	 */
	public static void showMessage(Context context, String message) {
		show(context, message);
	}
}
