/*
 * Hosts an ad-server banner like the advertising fragment, but leaves the site, page, format,
 * master flag, targeting and response handler to the caller of loadBannerAd. onCreateView, or
 * initializeView called directly, inflates the layout and gives the banner a loader view.
 * loadBannerAd re-runs that setup if the banner view is still null. It then installs either the
 * caller's handler or a default one that posts a hide of the banner through the banner view.
 * onDestroy ends the analytics session started in onCreateView.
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

@SuppressLint("ValidFragment")
/**
 * Fragment encargado de mostrar un banner de publicidad
 *
 */
public class BannerFragment extends Fragment {

	private ImageDownloader imageDownloader;
	private ViewGroup vg;
	private ImageView ivAdvertising;
	private Context context;
	private ProgressBar pbImage;
	private String imageUrl, targetUrl;
	private GoogleAnalyticsTracker tracker;

	private SASBannerView mBannerView;
	private SASAdView.AdResponseHandler bannerResponseHandler;

	public BannerFragment() {
		super();
	}

	public BannerFragment(Context context) {
		this.context = context;
	}

	/**
	 * Uses the no-argument constructor, so the context is set only once onCreateView runs.
	 */
	public static BannerFragment newInstance() {
		BannerFragment myFragment = new BannerFragment();
		return myFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		MiPaisApplication app = (MiPaisApplication) getActivity()
				.getApplication();
		context = getActivity();
		tracker = GoogleAnalyticsTracker.getInstance();
		return initializeView(app, inflater, container);
	}

	public View initializeView(MiPaisApplication app, LayoutInflater inflater, ViewGroup container) {
		this.imageDownloader = app.getImageDownloader();

		vg = (ViewGroup) inflater.inflate(R.layout.advertising_layout, container, false);

		initBannerView(vg);
		return vg;
	}

	public void initBannerView(View view) {
		mBannerView = (SASBannerView) view.findViewById(R.id.mBannerView);
		// Set a default SASLoaderView as the loader for the banner
		SASRotatingImageLoader loader = new SASRotatingImageLoader(getActivity());
		loader.setBackgroundColor(0x66000000);
		mBannerView.setLoaderView(loader);
	}

	/**
	 * Carga el ad en el banner. Si no se pasa un handler se usa uno
	 * que oculta el banner cuando la carga falla.
	 */
	public void loadBannerAd(int siteId, String pageId, int formatID, boolean master, String targeting, SASAdView.AdResponseHandler adResponseHandler) {
		// A null banner view means setup has not run yet; re-running it requires vg to have been
		// inflated already by initializeView.
		if (mBannerView == null)
			initBannerView(vg);
		// Implement the ad response handler
		if (adResponseHandler == null) {
			bannerResponseHandler = new SASAdView.AdResponseHandler() {
				@Override
				public void adLoadingCompleted(SASAdElement adElement) {
					Log.i("Sample", "Banner loading completed");
				}

				@Override
				public void adLoadingFailed(Exception e) {
					// The banner loading has failed, as there is no ad to
					// display
					// or an error occured

					Log.i("Sample", "Banner loading failed: " + e.getMessage());
					// Hide the banner on the UI thread, through the view, which a left screen
					// still has
					mBannerView.post(new Runnable() {
						
						@Override
						public void run() {
							mBannerView.setVisibility(View.GONE);
						}
					});
				}
			};
		} else {
			// A caller's handler replaces the default entirely, so it must hide the banner itself
			// on failure if that is wanted.
			bannerResponseHandler = adResponseHandler;
		}

			// Each load uses a 30000 ms timeout and whichever handler was chosen above.
			mBannerView.loadAd(siteId, pageId, formatID, master, targeting, bannerResponseHandler, 30000);
	}

	private void setImage() {
		 // With no image URL nothing will load, so only the progress bar is hidden.
		 if(imageUrl != null){
				 imageDownloader.download(imageUrl, ivAdvertising,pbImage);
		 } else { 
			 pbImage.setVisibility(View.GONE);
			 }
		}
	
	 private void goToBrowser(){
		 // Same flow as in the advertising fragment: no target URL means no tracking and no
		 // navigation.
		 if(targetUrl != null){
			 TrackUrl.trackPageView(tracker,getActivity(), TrackUrl.TrackUrlEnum.ADVERTISING,targetUrl);
				 Intent intent = new Intent(context, BrowserActivity.class);
				 intent.putExtra("browser_url", targetUrl);
				 context.startActivity(intent);
			 }
	 }
	

	@Override
	public void onDestroy() {
		// The tracker is obtained in onCreateView, so this expects that method to have run.
		tracker.stopSession();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
