/*
 * Request for the videos of a source: the fixed s=videos query in the action picks the service,
 * and sourceId is the one param given per call.
 */
package com.jalrevex.mipais.common.services.media;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the videos of a source.
 */
public class GetVideosAction extends ServiceAction<GetVideosResult> {

	/**
	 * @param context the context
	 */
	public GetVideosAction(Context context) {
		super(context, GetVideosResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=videos";
	}

	@Override
	protected String[] getParamsNames() {
		return new String[]{"sourceId"};
	}

	/**
	 * True here, where the action string already holds a query part.
	 */
	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
