package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.AdsPreload;

/**
 * Full-screen dialog playing a preloaded ad video; it closes on the close button or after the ad's
 * display time.
 */
public class AdVideoFragment extends DialogFragment implements View.OnClickListener {

	private AdsPreload mAdsPreload;

	/**
	 * Builds the dialog for the given ad, which travels in the arguments ("adspreload").
	 */
	public static AdVideoFragment newInstance(AdsPreload adspreload) {
		AdVideoFragment f = new AdVideoFragment();
		Bundle args = new Bundle();
		// Kept in the arguments so the ad survives the fragment being recreated.
		args.putSerializable("adspreload", adspreload);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AdPreloadDialog);
		// Read in onCreate, before onCreateView uses it.
		mAdsPreload = (AdsPreload) getArguments().getSerializable("adspreload");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vRoot = inflater.inflate(R.layout.adspreload_video, container, false);
		vRoot.findViewById(R.id.close).setOnClickListener(this);

		VideoView vAdVideo = (VideoView) vRoot.findViewById(R.id.adVideo);
		vAdVideo.setVideoPath(mAdsPreload.getVideoUrl());
		vAdVideo.start();

		// Close the ad automatically after its display time (in seconds), also while the app is in
		// the background
		vRoot.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The delay is the display time in seconds times 1000, e.g. 5 gives 5000 ms. State
				// loss is allowed because the timer may fire after the state is saved, where
				// dismiss would throw.
				dismissAllowingStateLoss();
			}
		}, mAdsPreload.getDisplayTime() * 1000);

		return vRoot;
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
