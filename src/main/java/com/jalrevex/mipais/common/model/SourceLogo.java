package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Maps a source logo. The URL, title and link elements are all required, so parsing fails if any
 * one of them is missing.
 */
@Root(name="FUE_LOGO", strict = false)
public class SourceLogo implements Serializable {
	
private static final long serialVersionUID = -5802570613082388875L;

@Element(name="FUELOG_URL")
	private String sourceLogoUrl;
	
	@Element(name="FUELOG_TITULO")
	private String sourceLogoTitle;
	
	@Element(name="FUELOG_LINK")
	private String sourceLogoLink;
	
	/**
	 * No-argument constructor for the XML parser.
	 */
	public SourceLogo() {
		
	}

	/**
	 * @return the sourceLogoUrl
	 */
	public String getSourceLogoUrl() {
		return sourceLogoUrl;
	}

	/**
	 * @param sourceLogoUrl the sourceLogoUrl to set
	 */
	public void setSourceLogoUrl(String sourceLogoUrl) {
		this.sourceLogoUrl = sourceLogoUrl;
	}

	/**
	 * @return the sourceLogoTitle
	 */
	public String getSourceLogoTitle() {
		return sourceLogoTitle;
	}

	/**
	 * @param sourceLogoTitle the sourceLogoTitle to set
	 */
	public void setSourceLogoTitle(String sourceLogoTitle) {
		this.sourceLogoTitle = sourceLogoTitle;
	}

	/**
	 * @return the sourceLogoLink
	 */
	public String getSourceLogoLink() {
		return sourceLogoLink;
	}

	/**
	 * @param sourceLogoLink the sourceLogoLink to set
	 */
	public void setSourceLogoLink(String sourceLogoLink) {
		this.sourceLogoLink = sourceLogoLink;
	}
	

}
