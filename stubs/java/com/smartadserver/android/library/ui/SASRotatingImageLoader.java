package com.smartadserver.android.library.ui;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the ad SDK's loading view: a plain view shown while an ad loads.
 */
public class SASRotatingImageLoader extends View {

	/** A loader view for the context. */
	public SASRotatingImageLoader(Context context) {
		super(context);
	}
}
