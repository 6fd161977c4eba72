package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A news item of a section list. Section, detail and the saved flag are set on the client.
 */
@Root(name = "news", strict = false)
public class News implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Required, as is headline: an item missing either fails the parse of the whole list.
	 */
	@Element
	private Long id;

	@Element
	private String headline;

	/**
	 * The optional text fields stay null when the element is missing.
	 */
	@Element(required = false)
	private String superhead;

	@Element(required = false)
	private String lead;

	@Element(required = false)
	private String content;

	@Element(required = false)
	private String imageurl;

	@Element(required = false)
	private String imageThumb;

	/**
	 * Not mapped to XML and set on the client. These three fields are not transient, so they are
	 * written when the item is serialized, and the detail goes with it.
	 */
	private Section section;

	private NewsDetail newsDetail;

	private boolean savedNews;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id the id
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the headline
	 */
	public String getHeadline() {
		return headline;
	}

	/**
	 * @return the superhead, may be null
	 */
	public String getSuperhead() {
		return superhead;
	}

	/**
	 * @return the lead, may be null
	 */
	public String getLead() {
		return lead;
	}

	/**
	 * @return the HTML summary, may be null
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @return the large image url, null if there is no image
	 */
	public String getImageurl() {
		return imageurl;
	}

	/**
	 * @return the thumbnail url
	 */
	public String getImageThumb() {
		return imageThumb;
	}

	/**
	 * @return true for a news item saved on the device
	 */
	public boolean isSavedNews() {
		return savedNews;
	}

	/**
	 * @return the section
	 */
	public Section getSection() {
		return section;
	}

	/**
	 * @param section the section
	 */
	public void setSection(Section section) {
		this.section = section;
	}

	/**
	 * @return the detail, once loaded
	 */
	public NewsDetail getNewsDetail() {
		return newsDetail;
	}

	/**
	 * @param newsDetail the detail
	 */
	public void setNewsDetail(NewsDetail newsDetail) {
		this.newsDetail = newsDetail;
	}
}
