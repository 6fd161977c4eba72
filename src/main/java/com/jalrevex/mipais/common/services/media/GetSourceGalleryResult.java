package com.jalrevex.mipais.common.services.media;

import com.jalrevex.mipais.common.model.Gallery;
import com.jalrevex.mipais.common.model.RSSChannel;
import com.jalrevex.mipais.common.services.core.Result;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The photo galleries of a source, as an RSS document.
 */
@Root(name = "rss", strict = false)
public class GetSourceGalleryResult implements Result {

	@Element(name = "channel")
	private RSSChannel channel;

	/**
	 * @return the galleries of the channel
	 */
	public List<Gallery> getGalleries() {
		// channel is required, so after a parse it is not null here.
		return channel.getGalleries();
	}
}
