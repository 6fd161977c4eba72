package com.jalrevex.mipais.common.services.sources;

import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The news of a section; the list may be empty.
 */
@Root(name = "news-list", strict = false)
public class GetSectionNewsResult implements Result {

	/**
	 * Not required: when no news element comes, the initializer's empty list stays.
	 */
	@ElementList(inline = true, required = false)
	private List<News> newss = new ArrayList<News>();

	/**
	 * @return the news, never null
	 */
	public List<News> getNewss() {
		return newss;
	}
}
