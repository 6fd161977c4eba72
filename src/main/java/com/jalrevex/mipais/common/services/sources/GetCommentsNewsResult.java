package com.jalrevex.mipais.common.services.sources;

import com.jalrevex.mipais.common.model.NewsComment;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The comments of a news item; the list may be empty.
 */
@Root(name = "COMENTARIOS", strict = false)
public class GetCommentsNewsResult implements Result {

	/**
	 * Not required: when no comment element comes, the initializer's empty list stays.
	 */
	@ElementList(inline = true, required = false)
	private List<NewsComment> comments = new ArrayList<NewsComment>();

	/**
	 * @return the comments, never null
	 */
	public List<NewsComment> getComments() {
		return comments;
	}
}
