package com.mautibla.utils;

import android.view.View;

/**
 * Small working replacement of an outside utility library (not served here): view visibility.
 */
public class ViewUtils {

	/**
	 * Sets every view GONE.
	 */
	public static void gone(View... views) {
		for (View v : views) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets every view VISIBLE.
	 */
	public static void visible(View... views) {
		for (View v : views) {
			v.setVisibility(View.VISIBLE);
		}
	}
}
