package com.smartadserver.android.library.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.smartadserver.android.library.model.SASAdElement;

/**
 * Stand-in for the ad SDK's ad view (the ad service is not served here): every load succeeds and
 * shows a plain "Publicidad" placeholder.
 */
public class SASAdView extends FrameLayout {

	/**
	 * Told of the end of a load, on a background thread.
	 */
	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception e);
	}

	private View loaderView;

	/** An ad view for the context. */
	public SASAdView(Context context) {
		super(context);
	}

	/** Built from a layout. */
	public SASAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The view shown while an ad loads.
	 */
	public void setLoaderView(View loaderView) {
		this.loaderView = loaderView;
	}

	/**
	 * Loads an ad with no timeout.
	 */
	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, AdResponseHandler handler) {
		loadAd(siteId, pageId, formatId, master, target, handler, 0);
	}

	/**
	 * Shows the loader, then the placeholder ad, and reports the ad to the handler (if any) from
	 * a background thread.
	 */
	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target, final AdResponseHandler handler, int timeout) {
		removeAllViews();
		if (loaderView != null) {
			addView(loaderView);
		}
		// Unlike the SDK, no ad is requested: site, page, format, target and timeout are ignored
		// and every load succeeds.
		new Thread("SASAdView") {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						TextView ad = new TextView(getContext());
						ad.setText("Publicidad");
						ad.setGravity(Gravity.CENTER);
						ad.setTextColor(Color.WHITE);
						ad.setBackgroundColor(Color.GRAY);
						removeAllViews();
						addView(ad);
					}
				});
				if (handler != null) {
					handler.adLoadingCompleted(new SASAdElement());
				}
			}
		}.start();
	}
}
