package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the news of a section, optionally filtered by tournament (listId) and team (slug).
 */
public class GetSectionNewsAction extends ServiceAction<GetSectionNewsResult> {

	/**
	 * @param context the context
	 */
	public GetSectionNewsAction(Context context) {
		super(context, GetSectionNewsResult.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=noticias";
	}

	@Override
	protected String[] getParamsNames() {
		// listId and slug carry the tournament id and the team slug of the Mi Equipo filter.
		return new String[]{"sourceId", "sectionId", "listId", "slug"};
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
