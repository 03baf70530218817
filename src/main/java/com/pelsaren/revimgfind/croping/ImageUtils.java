package com.pelsaren.revimgfind.croping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.MediaStore;

@SuppressLint("DefaultLocale")
public class ImageUtils {

	public static final int[] SIZE_PRESETS_SHORT = { 640, 560, 480, 400, 320 };

	public static final int[] SIZE_PRESETS_LONG = { 960, 720, 640, 560, 480, 400, 320 };

	/**
	 * Columns for Exif info
	 */
	static private final String[] EXIF_COLUMNS = new String[]{
		"datetaken",
		"latitude",
		"longitude"
	};

	/**
	 * Whether MediaStore has the WIDTH column.
	 */
	public static final boolean HAS_WIDTH_COLUMN = hasField(MediaStore.MediaColumns.class, "WIDTH");

	/**
	 * Converts a dp value to the corresponding size in pixels.
	 *
	 * @param context the context to get density from
	 * @param dp      the size in dp
	 * @return the size in pixels
	 */
	public static int dipToPx(Context context, float dp) {
		// Adding 0.5 before truncating rounds to nearest: 3 dp at density 1.5 is 4.5, giving 5 px.
		return (int) ((dp * context.getResources().getDisplayMetrics().density) + 0.5f);
	}

	// internal

	private static boolean hasField(Class klass, String field) {
		// True only if the class itself declares the field, since getDeclaredField ignores
		// inherited fields.
		boolean has = false;

		try {
			klass.getDeclaredField(field);
			has = true;
		} catch (NoSuchFieldException e) {
		}

		return has;
	}
}
