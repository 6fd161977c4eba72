package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Image of a news item.
 */
@Root(name = "image", strict = false)
public class Image implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Required: an image element without a url fails the whole parse.
	 */
	@Element
	private String url;

	/**
	 * @return the url of the image
	 */
	public String getUrl() {
		return url;
	}
}
