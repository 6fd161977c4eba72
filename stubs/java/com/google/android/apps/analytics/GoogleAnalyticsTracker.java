package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Google Analytics tracker: page views are written to the log.
 */
public class GoogleAnalyticsTracker {

	private static final String TAG = "GoogleAnalyticsTracker";
	private static GoogleAnalyticsTracker instance;
	private String accountId;

	/**
	 * The shared tracker.
	 */
	public static synchronized GoogleAnalyticsTracker getInstance() {
		if (instance == null) {
			instance = new GoogleAnalyticsTracker();
		}
		return instance;
	}

	/**
	 * Starts a session for the account.
	 */
	public void startNewSession(String accountId, Context context) {
		this.accountId = accountId;
	}

	/**
	 * Records a page view.
	 */
	public void trackPageView(String pageUrl) {
		// Unlike the real tracker, nothing is sent; the page view is only logged.
		Log.i(TAG, "pageview " + accountId + " " + pageUrl);
	}

	/**
	 * Ends the session.
	 */
	public void stopSession() {
		accountId = null;
	}
}
