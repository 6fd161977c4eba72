package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Model for an ad read from XML with Simple. The target URL is required and the landscape image is
 * optional, so a missing image leaves the field null.
 */
public class Advertising implements Serializable {

	private static final long serialVersionUID = 4142571094813040061L;
	@Element(required=false)
	private String landscapeImageUrl;	
	@Element
	private String targetUrl;
	
	/**
	 * No-argument constructor, which Simple and subclasses such as PopupAdvertising rely on.
	 */
	public Advertising() {
		
	}
	/**
	 * @return the landscapeImageUrl
	 */
	public String getLandscapeImageUrl() {
		return landscapeImageUrl;
	}
	/**
	 * @param landscapeImageUrl the landscapeImageUrl to set
	 */
	public void setLandscapeImageUrl(String landscapeImageUrl) {
		this.landscapeImageUrl = landscapeImageUrl;
	}
	/**
	 * @return the targetUrl
	 */
	public String getTargetUrl() {
		return targetUrl;
	}
	/**
	 * @param targetUrl the targetUrl to set
	 */
	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}	
}
