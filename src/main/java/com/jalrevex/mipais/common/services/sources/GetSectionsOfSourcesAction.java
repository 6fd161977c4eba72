/*
 * Request for the sections of one source: the fixed s=secciones query in the action picks the
 * service, and sourceId is the only param.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the sections of a source.
 */
public class GetSectionsOfSourcesAction extends ServiceAction<GetSectionsOfSourcesResult> {

	/**
	 * @param context the context
	 */
	public GetSectionsOfSourcesAction(Context context) {
		// The reply type, GetSectionsOfSourcesResult, holds the source's sections as a list.
		super(context, GetSectionsOfSourcesResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=secciones";
	}

	@Override
	protected String[] getParamsNames() {
		return new String[]{"sourceId"};
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
