package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Transient;

/**
 * Strict mapping, so any element in the XML that is not mapped here makes parsing fail.
 */
@Root(name = "section", strict = true)
public class Section implements Serializable {

	private static final long serialVersionUID = 6551907746616091966L;

	@Element
	private Long id;

	@Element
	private String name;

	@Element(required = false)
	private String description;

	@Element
	private Color color;

	@Element(name = "banner", required = false)
	private String bannerUrl;

	@Element(name = "adsPreload", required = false)
	private String adsPreloadUrl;

	/**
	 * Not part of the XML. Filled in by callers after parsing.
	 */
	@Transient
	private AdsPreload adsPreload;

	@Transient
	private AdsPreload banner;

	@Element(required = false)
	private Long featuredSectionId;

	@Element(required = false)
	private String featuredUrl;

	/**
	 * Neither field has an annotation, so they are never filled by parsing. They are set by code
	 * only, for example by loadFeaturedSection.
	 */
	private Section featuredSection;

	private List<News> newss = new ArrayList<News>();

	@Element(name = "group-list", required = false)
	private GroupList groupList;

	/**
	 * @return the color
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @param color
	 *            the color to set
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @return the newss
	 */
	public List<News> getNewss() {
		return newss;
	}

	/**
	 * @param newss
	 *            the newss to set
	 */
	public void setNewss(List<News> newss) {
		this.newss = newss;
	}

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description
	 *            the description to set
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Gets the back ground color.
	 *
	 * @return the back ground color
	 */
	public int getBackGroundColor() {
		return color.getBackGroundColor();
	}

	/**
	 * Gets the banner url.
	 *
	 * @return the bannerUrl
	 */
	public String getBannerUrl() {
		return bannerUrl;
	}

	/**
	 * Sets the banner url.
	 *
	 * @param bannerUrl
	 *            the bannerUrl to set
	 */
	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	/**
	 * Gets the featured section id.
	 *
	 * @return the featuredSectionId
	 */
	public Long getFeaturedSectionId() {
		return featuredSectionId;
	}

	/**
	 * Sets the featured section id.
	 *
	 * @param featuredSectionId
	 *            the featuredSectionId to set
	 */
	public void setFeaturedSectionId(Long featuredSectionId) {
		this.featuredSectionId = featuredSectionId;
	}

	/**
	 * Gets the featured section.
	 *
	 * @return the featuredSection
	 */
	public Section getFeaturedSection() {
		return featuredSection;
	}

	/**
	 * Load featured section.
	 *
	 * @param sections
	 *            the sections
	 */
	public void loadFeaturedSection(List<Section> sections) {
		/* Check if there is a featured banner */
		if (featuredUrl != null) {
			this.featuredSection = null;
			return;
		} else if (featuredSection != null || featuredSectionId == null) {
			return;
		}
		/*
		 * Loop for get the featured section
		 */
		Section featuredSectionAux;
		for (int i = 0; i < sections.size(); i++) {
			featuredSectionAux = sections.get(i);
			// Compares as long values, because == between two Long objects would compare
			// references. Each section in the list must have a non-null id.
			if (featuredSectionAux.getId().longValue() == featuredSectionId.longValue()) {
				this.featuredSection = featuredSectionAux;
				break;
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Section [id=" + id + ", name=" + name + "]";
	}

	/**
	 * @return the adsPreload
	 */
	public String getAdsPreloadUrl() {
		return adsPreloadUrl;
	}

	/**
	 * @param adsPreload
	 *            the adsPreload to set
	 */
	public void setAdsPreloadUrl(String adsPreload) {
		this.adsPreloadUrl = adsPreload;
	}

	/**
	 * @return the adsPreload
	 */
	public AdsPreload getAdsPreload() {
		return adsPreload;
	}

	/**
	 * @param adsPreload
	 *            the adsPreload to set
	 */
	public void setAdsPreload(AdsPreload adsPreload) {
		this.adsPreload = adsPreload;
	}

	/**
	 * @return the banner
	 */
	public AdsPreload getBanner() {
		return this.banner;
	}

	/**
	 * @param banner
	 *            the banner to set
	 */
	public void setBanner(AdsPreload banner) {
		this.banner = banner;
	}

	/**
	 * @return the featuredUrl
	 */
	public String getFeaturedUrl() {
		return featuredUrl;
	}

	/**
	 * @param featuredUrl
	 *            the featuredUrl to set
	 */
	public void setFeaturedUrl(String featuredUrl) {
		this.featuredUrl = featuredUrl;
	}

	/**
	 * @return the groupList
	 */
	public GroupList getGroupList() {
		return groupList;
	}

	/**
	 * @param groupList
	 *            the groupList to set
	 */
	public void setGroupList(GroupList groupList) {
		this.groupList = groupList;
	}
	
}
