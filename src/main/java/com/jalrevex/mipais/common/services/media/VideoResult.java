package com.jalrevex.mipais.common.services.media;

import com.jalrevex.mipais.common.model.LimelightEncoding;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The encodings of a video of the video service; the thumbnail is set on the client.
 */
@Root(name = "encoding_list", strict = false)
public class VideoResult implements Result {

	/**
	 * Required inline list: a reply with no encoding fails the parse, so getEncodings has at least
	 * one.
	 */
	@ElementList(inline = true)
	private List<LimelightEncoding> encodings;

	/**
	 * Not in the XML; set on the client.
	 */
	private String thumbnail;

	/**
	 * @return the encodings, at least one
	 */
	public List<LimelightEncoding> getEncodings() {
		return encodings;
	}

	/**
	 * @param thumbnail the thumbnail of the video
	 */
	public void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}
}
