/*
 * Request for the full detail of one news item; the fixed s=nota query in the action picks the
 * service.
 */
package com.jalrevex.mipais.common.services.sources;

import android.content.Context;

import com.jalrevex.mipais.common.model.NewsDetail;
import com.jalrevex.mipais.common.services.core.ServiceAction;
import com.jalrevex.mipais.common.services.core.ServiceConfiguration;

/**
 * Gets the detail of a news item.
 */
public class GetNewsDetailAction extends ServiceAction<NewsDetail> {

	/**
	 * @param context the context
	 */
	public GetNewsDetailAction(Context context) {
		// Uses NewsDetail itself as the result type, since it implements Result.
		super(context, NewsDetail.class);
	}

	@Override
	protected String getAction() {
		return ServiceConfiguration.BASE_URL_WS + "?s=nota";
	}

	@Override
	protected String[] getParamsNames() {
		// Source, section and item ids locate the news item; appdebug is sent with them.
		return new String[]{"sourceId", "sectionId", "itemId", "appdebug"};
	}

	@Override
	protected boolean hasParamInAction() {
		return true;
	}
}
