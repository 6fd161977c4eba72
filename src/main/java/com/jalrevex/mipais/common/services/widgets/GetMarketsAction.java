/*
 * Describes the exchange-rate request: the web service's base URL with the query "s=cotizaciones"
 * and no named parameters, with the reply typed as GetMarketsResult.
 */
package com.jalrevex.mipais.common.services.widgets;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the exchange rates.
 */
public class GetMarketsAction extends ServiceAction<GetMarketsResult> {

	/**
	 * @param context the context
	 */
	public GetMarketsAction(Context context) {
		super(context, GetMarketsResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=cotizaciones";
	}

	@Override
	protected String[] getParamsNames() {
		// No parameter names, since the only query parameter is already written into the action
		// URL.
		return null;
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
