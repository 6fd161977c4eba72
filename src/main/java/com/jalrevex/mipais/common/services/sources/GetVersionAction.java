package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.model.Version;
import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the version information of the app; the service is chosen by the s param.
 */
public class GetVersionAction extends ServiceAction<Version> {

	/**
	 * @param context the context
	 */
	public GetVersionAction(Context context) {
		super(context, Version.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS;
	}

	@Override
	protected String[] getParamsNames() {
		// Only s: it is passed as a param and not fixed in the action, unlike most actions here.
		return new String[]{"s"};
	}
}
