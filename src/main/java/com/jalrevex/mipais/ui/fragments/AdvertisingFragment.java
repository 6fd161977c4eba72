/*
 * Hosts an ad-server banner view inside a fragment layout and requests an ad into it with fixed
 * site, page and format values. The view can be built by onCreateView or by calling initializeView
 * directly, which lets another screen embed the banner without attaching the fragment.
 * initBannerView then gives the banner a loader view and a response handler that hides the banner
 * when loading fails. loadBannerAd must run after initializeView, since it uses the banner view
 * and handler set there. onDestroy ends the analytics tracker session obtained in onCreateView.
 */
package com.jalrevex.mipais.ui.fragments;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.utils.ImageDownloader;
import com.jalrevex.mipais.common.utils.TrackUrl;
import com.jalrevex.mipais.ui.activities.BrowserActivity;
import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;
import com.smartadserver.android.library.ui.SASRotatingImageLoader;

/**
 * Fragment encargado de mostrar un banner de publicidad
 *
 */

@SuppressLint("ValidFragment")
public class AdvertisingFragment extends Fragment {

	private ImageDownloader imageDownloader;
	private ViewGroup vg;
	private ImageView ivAdvertising;
	private Context context;
	private ProgressBar pbImage;
	private String imageUrl, targetUrl;
	private GoogleAnalyticsTracker tracker;

	private SASBannerView mBannerView;
	private SASAdView.AdResponseHandler bannerResponseHandler;

	public AdvertisingFragment() {
		super();
	}

	/**
	 * Lets a caller supply the context that initBannerView needs for the loader when
	 * initializeView is called without onCreateView running.
	 */
	public AdvertisingFragment(Context context) {
		this.context = context;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		MiPaisApplication app = (MiPaisApplication) getActivity()
				.getApplication();
		// Replaces any context given to the constructor with the hosting activity.
		context = getActivity();
		tracker = GoogleAnalyticsTracker.getInstance();
		return initializeView(app, inflater, container);
	}

	public View initializeView(MiPaisApplication app, LayoutInflater inflater,
			ViewGroup container) {

		this.imageDownloader = app.getImageDownloader();

		vg = (ViewGroup) inflater.inflate(R.layout.advertising_layout,
				container, false);

		initBannerView(vg);
		return vg;
	}

	private void initBannerView(View view) {
		mBannerView = (SASBannerView) view.findViewById(R.id.mBannerView);
		// Set a default SASLoaderView as the loader for the banner
		SASRotatingImageLoader loader = new SASRotatingImageLoader(context);
		// Semi-transparent black behind the rotating loader image.
		loader.setBackgroundColor(0x66000000);
		mBannerView.setLoaderView(loader);

		// Implement the ad response handler
		bannerResponseHandler = new SASAdView.AdResponseHandler() {
			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
				Log.i("Sample", "Banner loading completed");
			}

			@Override
			public void adLoadingFailed(Exception e) {
				// The banner loading has failed, as there is no ad to display
				// or an error occured
				
				Log.i("Sample", "Banner loading failed: " + e.getMessage());
				// Hide the banner
				mBannerView.setVisibility(View.GONE);
			}
		};
	}

	public void loadBannerAd() {
		// Every instance requests the same placement, since the IDs and page string are fixed
		// here; the request uses a 30000 ms timeout and reports to the handler built in
		// initBannerView.
		mBannerView.loadAd(66555, "PAGE_ID_PLACEHOLDER", 29290, true, "", bannerResponseHandler,30000);
	}
	
	private void goToBrowser() {

		// Does nothing without a target URL; otherwise records the page view under the advertising
		// category before opening the in-app browser with the URL as the "browser_url" extra.
		if (targetUrl != null) {
			TrackUrl.trackPageView(tracker,getActivity(), TrackUrl.TrackUrlEnum.ADVERTISING,targetUrl);
			Intent intent = new Intent(context, BrowserActivity.class);
			intent.putExtra("browser_url", targetUrl);
			context.startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		tracker.stopSession();
		super.onDestroy();
	}
}
