/*
 * Request for the comments of one news item: the fixed s=comentarios query in the action picks the
 * service, and nid is the only param.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the comments of a news item.
 */
public class GetCommentsNewsAction extends ServiceAction<GetCommentsNewsResult> {

	/**
	 * @param context the context
	 */
	public GetCommentsNewsAction(Context context) {
		// Passes GetCommentsNewsResult as the result type; its comment list may be empty but is
		// never null.
		super(context, GetCommentsNewsResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=comentarios";
	}

	@Override
	protected String[] getParamsNames() {
		return new String[]{"nid"};
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
