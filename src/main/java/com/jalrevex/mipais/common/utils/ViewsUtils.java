package com.jalrevex.mipais.common.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * Helpers for view visibility and drawables looked up by name.
 */
public class ViewsUtils {

	/**
	 * Sets the view INVISIBLE.
	 */
	public static void invisible(View view) {
		view.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets every view VISIBLE.
	 */
	public static void visible(View... views) {
		for (View v : views) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets every view GONE.
	 */
	public static void gone(View... views) {
		for (View v : views) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Shows in the ImageView the drawable of that name (none if the app has no such drawable).
	 */
	public static void loadImageResourceFromName(Context context, String drawableName, ImageView imageView) {
		// getIdentifier returns 0 for an unknown name, and resource 0 leaves the view with no
		// image.
		imageView.setImageResource(context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName()));
	}
}
