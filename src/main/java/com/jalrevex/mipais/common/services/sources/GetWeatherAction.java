/*
 * Request for the weather of every country and city; the fixed s=clima query picks the service and
 * no params are sent.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.model.Weather;
import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the weather of every country and city.
 */
public class GetWeatherAction extends ServiceAction<Weather> {

	/**
	 * @param context the context
	 */
	public GetWeatherAction(Context context) {
		// Uses the Weather model itself as the result type rather than a wrapper.
		super(context, Weather.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=clima";
	}

	@Override
	protected String[] getParamsNames() {
		return null;
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
