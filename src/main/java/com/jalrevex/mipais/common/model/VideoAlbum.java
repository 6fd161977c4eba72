package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Videos appear inline as repeated "video" elements. The field starts as an empty list so that
 * getVideos is non-null on an instance built by hand.
 */
@Root(name = "videos", strict = false)
public class VideoAlbum implements Serializable {

	private static final long serialVersionUID = 8381781859572745680L;

	@ElementList(name = "video", inline = true)
	private List<Video> videos = new ArrayList<Video>();

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "VideoAlbum [videos=" + videos + "]";
	}

	/**
	 * Gets the videos.
	 *
	 * @return the videos
	 */
	public List<Video> getVideos() {
		return videos;
	}

	/**
	 * Sets the videos.
	 *
	 * @param videos
	 *            the videos to set
	 */
	public void setVideos(List<Video> videos) {
		this.videos = videos;
	}

}
