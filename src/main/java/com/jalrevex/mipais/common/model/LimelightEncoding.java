package com.jalrevex.mipais.common.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * One encoding of a video of the video service.
 */
@Root(name = "encoding", strict = false)
public class LimelightEncoding {

	/**
	 * Required: an encoding without a url fails the parse.
	 */
	@Element
	private String url;

	/**
	 * @return the url of the video stream
	 */
	public String getUrl() {
		return url;
	}
}
