package com.jalrevex.mipais.common.services.media;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the photo galleries of a source; the service is chosen by the s param.
 */
public class GetSourceGalleryAction extends ServiceAction<GetSourceGalleryResult> {

	/**
	 * @param context the context
	 */
	public GetSourceGalleryAction(Context context) {
		super(context, GetSourceGalleryResult.class);
	}

	@Override
	public String getBaseURL() {
		// Uses the gallery base URL instead of the one the other source requests use.
		return ServiceConfiguration.BASE_URL_GALLERY;
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS;
	}

	@Override
	protected String[] getParamsNames() {
		// s is sent as a param rather than fixed in the action, so the caller picks the service; s
		// comes first.
		return new String[]{"s", "sourceId"};
	}
}
