/*
 * Request for the list of all sources; the service is picked by the fixed s=fuentes query in the
 * action.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the list of sources.
 */
public class GetAllSourcesAction extends ServiceAction<GetAllSourcesResult> {

	/**
	 * @param context the context
	 */
	public GetAllSourcesAction(Context context) {
		super(context, GetAllSourcesResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=fuentes";
	}

	@Override
	protected String[] getParamsNames() {
		// Null, not an empty array: this request sends no params of its own.
		return null;
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
