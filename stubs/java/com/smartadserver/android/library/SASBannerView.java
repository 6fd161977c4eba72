package com.smartadserver.android.library;

import android.content.Context;
import android.util.AttributeSet;

import com.smartadserver.android.library.ui.SASAdView;

/**
 * Stand-in for the ad SDK's banner view (the ad service is not served here).
 */
public class SASBannerView extends SASAdView {

	/** Built from a layout. */
	public SASBannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
