package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for the Google Play services SDK: the services are always there.
 */
public class GooglePlayServicesUtil {

	/**
	 * Always answers {@link ConnectionResult#SUCCESS}.
	 */
	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
