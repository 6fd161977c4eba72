/*
 * Shows a full-screen preloaded ad image in a frameless dialog that closes itself after the ad's
 * display time, or earlier when the close view is tapped. newInstance stores the ad in the
 * arguments bundle and onCreate reads it back. onCreateView then hands the landscape image URL,
 * the ImageView and the progress bar to a cached image fetcher, and posts a delayed dismissal on
 * the root view. onDestroyView removes that pending dismissal, so the timer lives only as long as
 * the view.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.AdsPreload;
import com.mautibla.utils.bitmaps.ImageCache;
import com.mautibla.utils.bitmaps.ImageFetcher;

public class AdImageFragment extends DialogFragment implements View.OnClickListener {

    protected static final String TAG = "AdImageFragment";
	private View vRoot;
	private AdsPreload mAdsPreload;
	private ImageFetcher mBannersWorker;
	private Runnable mCloseRunnable;

	private ImageView vAd;
	private ProgressBar vAdProgress;
	
    public static AdImageFragment newInstance(AdsPreload adspreload) {
    	AdImageFragment f = new AdImageFragment();

        // Supply the ad as an argument.
        Bundle args = new Bundle();
        // The key "adspreload" must match the one onCreate reads back.
        args.putSerializable("adspreload", adspreload);
        f.setArguments(args);

        return f;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AdPreloadDialog);
		// Requires creation through newInstance, since the arguments bundle is read here without a
		// null check.
		mAdsPreload = (AdsPreload) getArguments().getSerializable("adspreload");
	}

    @Override 
    public View onCreateView(LayoutInflater inflater, ViewGroup container, 
                    Bundle savedInstanceState) {
    	vRoot = inflater.inflate(R.layout.adspreload_image, container, false);

    	vAd = (ImageView) vRoot.findViewById(R.id.ad);
    	vAdProgress = (ProgressBar) vRoot.findViewById(R.id.ad_progress);
    	View vClose = vRoot.findViewById(R.id.close);
    	vClose.setOnClickListener(this);

		String url = mAdsPreload.getLandscapeImageUrl();
		Log.i(TAG, "FullScreen AD url = " + url);
	    // The fetcher is given the adpreload_maxW dimension in pixels and an image cache named
	    // "banners".
	    mBannersWorker = new ImageFetcher(getActivity(),getResources().getDimensionPixelSize(R.dimen.adpreload_maxW));
	    mBannersWorker.setImageCache(new ImageCache(getActivity(),"banners"));
	    mBannersWorker.loadImage(mAdsPreload.getLandscapeImageUrl(),vAd,vAdProgress);
	    	
		// Close the ad automatically after its display time (in seconds), also while the app is
		// in the background
		int displayTime = mAdsPreload.getDisplayTime();
		mCloseRunnable = new Runnable() {
			@Override
			public void run() {
				dismissAllowingStateLoss();
			}
		};
		// Display time is in seconds, and postDelayed takes milliseconds, so a display time of 5
		// schedules the dismissal 5000 ms later; dismissAllowingStateLoss lets the runnable close
		// the dialog even after state has been saved.
		vRoot.postDelayed(mCloseRunnable,displayTime * 1000);
        
        return vRoot;
    }

	@Override
	public void onDestroyView() {
		// An ad closed before its display time ends drops its automatic close.
		vRoot.removeCallbacks(mCloseRunnable);
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.close:
			// Only the close view is given this listener, so this case is the only manual way out;
			// it uses the plain dismiss, unlike the timed close.
			dismiss();
			break;
		}	
	}
}
