/*
 * Shows a dialog listing the zodiac entries from the GetZodiacResult held by the application, with
 * the current time as an update stamp and a rotating label. It also holds an ad banner. The list
 * and the ad request are skipped when the application has no zodiac result. Cancelling tells the
 * hosting SourceActivity that loading has ended.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.services.sources.GetZodiacResult;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.adapters.ZodiacAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ZodiacDialogFragment extends DialogFragment {

	private View vg;
	private GetZodiacResult zodiac;
	private AdvertisingFragment frAdvertising;
    private ViewGroup vgAdvertising;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

		MiPaisApplication app = (MiPaisApplication)getActivity().getApplication();
		vg = inflater.inflate(R.layout.zodiac_popup_layout, container, false);
		// Can be null; loadZodiacList and setUpAdvertising both check it before using it.
		zodiac = app.getZodiac();

		frAdvertising = new AdvertisingFragment(getActivity());

		TextView tvUpdatedDateTime = (TextView)vg.findViewById(R.id.tvUpdatedDateTime);
		TextView tvZodiacLabel = (TextView)vg.findViewById(R.id.tvZodiacLabel);

		// Two-digit day, month and year, then a literal " | ", then the 24-hour time. The stamp is
		// the moment the view is built, not when the zodiac data was fetched.
		SimpleDateFormat dateFormat= new SimpleDateFormat("dd/MM/yy' | 'HH:mm");
		tvUpdatedDateTime.setText(dateFormat.format(new Date(System.currentTimeMillis())));
		
		vgAdvertising = (ViewGroup)vg.findViewById(R.id.vgAdvertising);
		// The banner container is always added, even when no ad will be requested.
		vgAdvertising.addView(frAdvertising.initializeView(app ,inflater, vgAdvertising));
		
		// The rotation starts as soon as the view is built.
		Animation rotate = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_zodiac_label_rotation);
		tvZodiacLabel.startAnimation(rotate);
		
		loadZodiacList();
		
		setUpAdvertising();
		
		return vg;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// STYLE_NO_TITLE removes the dialog title bar; theme 0 keeps the default theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, 0);
	}

	private void loadZodiacList() {
		if (zodiac!=null)
		{
			ZodiacAdapter adapter = new ZodiacAdapter(getActivity(), zodiac.getZodiacs());
			ListView listZodiac = (ListView)vg.findViewById(R.id.lstZodiac);
			listZodiac.setAdapter(adapter);
		}
	}
	
	/**
	 * Setup publicidad
	 */
	private void setUpAdvertising() {

        // The ad is requested only when the zodiac result carries advertising.
        if ((zodiac != null && zodiac.getAdvertising() != null && frAdvertising != null)){
            frAdvertising.loadBannerAd();
        }
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		((SourceActivity)getActivity()).setLoadingSection(false);
		super.onCancel(dialog);
	}
}
