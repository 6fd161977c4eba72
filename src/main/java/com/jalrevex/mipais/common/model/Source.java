package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A news source, service widget or web site. Sections and galleries are loaded by other requests.
 */
@Root(name = "source", strict = false)
public class Source implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element
	private Long id;

	@Element
	private String name;

	/** "Source", "Service" or "Web". */
	@Element
	private String type;

	/** For services: "services_weather", "services_zodiac" or "services_currency". */
	@Element(required = false)
	private String typeName;

	/**
	 * Required, so after parsing getBackGroundColor can read it without a null check.
	 */
	@Element
	private Color color;

	/** The address of a web source. */
	@Element(required = false)
	private String rss;

	@Element(required = false)
	private String headerLogo;

	/**
	 * Not mapped to XML; filled through setSections and setGalleries from separate requests. Both
	 * start empty so the getters work before loading.
	 */
	private List<Section> sections = new ArrayList<Section>();

	private List<Gallery> galleries = new ArrayList<Gallery>();

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return "Source", "Service" or "Web"
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the service name of a "Service" source
	 */
	public String getTypeName() {
		return typeName;
	}

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @return the background color
	 */
	public int getBackGroundColor() {
		return color.getBackGroundColor();
	}

	/**
	 * @return the address of a web source
	 */
	public String getRss() {
		return rss;
	}

	/**
	 * @return the logo url
	 */
	public String getHeaderLogo() {
		return headerLogo;
	}

	/**
	 * @return the sections
	 */
	public List<Section> getSections() {
		return sections;
	}

	/**
	 * @param sections the sections
	 */
	public void setSections(List<Section> sections) {
		this.sections = sections;
	}

	/**
	 * @param galleries the photo galleries
	 */
	public void setGalleries(List<Gallery> galleries) {
		this.galleries = galleries;
	}

	/**
	 * @return the galleries that have at least one photo
	 */
	public List<Gallery> getGalleriesWithPhotos() {
		// A new list on each call, so changes to it leave the source untouched. Galleries with an
		// empty photo list are left out. A null list passed to setGalleries throws here.
		List<Gallery> ret = new ArrayList<Gallery>();
		for (Gallery g : galleries)
			if (g.getPhotos().size() >= 1)
				ret.add(g);
		return ret;
	}
}
