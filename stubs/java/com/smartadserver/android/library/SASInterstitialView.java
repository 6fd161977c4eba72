package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * Stand-in for the ad SDK's full-screen ad view (the ad service is not served here).
 */
public class SASInterstitialView extends SASAdView {

	/** An ad view for the context. */
	public SASInterstitialView(Context context) {
		super(context);
	}

	/**
	 * Closes the ad.
	 */
	public void close() {
		removeAllViews();
		setVisibility(GONE);
	}
}
