/*
 * Request for the horoscope; the fixed s=horoscopo query in the action picks the service.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the horoscope.
 */
public class GetZodiacAction extends ServiceAction<GetZodiacResult> {

	/**
	 * @param context the context
	 */
	public GetZodiacAction(Context context) {
		super(context, GetZodiacResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=horoscopo";
	}

	@Override
	protected String[] getParamsNames() {
		// Null: the horoscope request sends no params of its own, only the query in the action.
		return null;
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
