package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Full screen ad shown before a section: an {@link Advertising} with an optional video and the
 * time it stays on screen.
 */
@Root(strict = false)
public class AdsPreload extends Advertising implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Optional; null when the ad has no video.
	 */
	@Element(required = false)
	private String videoUrl;

	/**
	 * Optional: a missing displayTime leaves 0, so the ad then has no display time.
	 */
	@Element(required = false)
	private int displayTime;

	/**
	 * @return the url of the video ad
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @return the seconds the ad stays on screen
	 */
	public int getDisplayTime() {
		return displayTime;
	}
}
