package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A video: a YouTube URL or a media id of the video service.
 */
@Root(name = "video", strict = false)
public class Video implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * mediaId and thumb are required, and a video missing either fails the parse. thumb may be a
	 * relative path.
	 */
	@Element
	private String mediaId;

	@Element
	private String thumb;

	@Element(required = false)
	private String title;

	/**
	 * @return a YouTube URL or a media id
	 */
	public String getMediaId() {
		return mediaId;
	}

	/**
	 * @return the thumbnail, an absolute URL or a relative path
	 */
	public String getThumb() {
		return thumb;
	}

	/**
	 * @return the title, may be null
	 */
	public String getTitle() {
		return title;
	}
}
