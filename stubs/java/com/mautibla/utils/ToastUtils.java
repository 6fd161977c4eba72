package com.mautibla.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Small working replacement of an outside utility library (not served here): toasts.
 */
public class ToastUtils {

	/**
	 * Shows a short toast with the string resource.
	 */
	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
