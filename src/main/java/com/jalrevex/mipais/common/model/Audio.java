package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Audio file of a news item.
 */
@Root(name = "audio", strict = false)
public class Audio implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Required: an audio element without a url fails the whole parse.
	 */
	@Element
	private String url;

	/**
	 * @return the url of the audio file
	 */
	public String getUrl() {
		return url;
	}
}
