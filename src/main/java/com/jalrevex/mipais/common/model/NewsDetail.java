package com.jalrevex.mipais.common.model;

import com.jalrevex.mipais.common.services.core.Result;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Full content of a news item: its web address, HTML body and media.
 */
@Root(name = "newsDetail", strict = false)
public class NewsDetail implements Result, Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * url and body are required. images, videos and audios are optional and stay null when absent,
	 * not empty.
	 */
	@Element
	private String url;

	@Element
	private String body;

	/**
	 * Wrapped list: the entries named by entry sit inside one enclosing element.
	 */
	@ElementList(entry = "image", required = false)
	private List<Image> images;

	@ElementList(entry = "video", required = false)
	private List<Video> videos;

	@ElementList(entry = "audio", required = false)
	private List<Audio> audios;

	/**
	 * @return the web address of the news item
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * @return the HTML body
	 */
	public String getBody() {
		return body;
	}

	/**
	 * @return the images, may be null
	 */
	public List<Image> getImages() {
		return images;
	}

	/**
	 * @return the videos, may be null
	 */
	public List<Video> getVideos() {
		return videos;
	}

	/**
	 * @return the audios, may be null
	 */
	public List<Audio> getAudios() {
		return audios;
	}
}
