package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A photo gallery, an "item" of the galleries channel. It may have no photos.
 */
@Root(name = "item", strict = false)
public class Gallery implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element
	private String title;

	/**
	 * The initializer keeps an empty list when no photo elements come, so getPhotos is not null
	 * after parsing.
	 */
	@ElementList(inline = true, required = false)
	private List<Photo> photos = new ArrayList<Photo>();

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return the photos
	 */
	public List<Photo> getPhotos() {
		return photos;
	}
}
