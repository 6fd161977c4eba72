package com.google.android.gms.common;

/**
 * Stand-in for the Google Play services SDK: the result codes of the availability check.
 */
public class ConnectionResult {

	/** Play services are available. */
	public static final int SUCCESS = 0;
	/** Play services are not installed. */
	public static final int SERVICE_MISSING = 1;
	/** The installed Play services are too old. */
	public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
	/** Play services are disabled. */
	public static final int SERVICE_DISABLED = 3;
	/** The account is not valid. */
	public static final int INVALID_ACCOUNT = 5;
}
