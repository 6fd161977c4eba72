/*
 * Maps a lowerad XML element to its single required url child and keeps that value as a
 * serializable string. Because strict is false, any other children are skipped.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "lowerad", strict = false)
public class LowerAd implements Serializable{

	private static final long serialVersionUID = -7234828338821797788L;
	@Element
	private String url;

	/**
	 * @return the url
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @param url
	 *            the url to set
	 */
	public void setUrl(String url) {
		this.url = url;
	}

}
