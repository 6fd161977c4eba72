package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Object that represents the source of this info.
 * 
 * 
 */
@Root(name = "FUENTE", strict = false)
public class WeatherSource implements Serializable {

	/**
	 * Version id for Java serialization; keep it stable for existing serialized data.
	 */
	private static final long serialVersionUID = 3195675558257637418L;

	/**
	 * Source of this info.
	 */
	@Element(name = "FUE_FUENTE")
	private String sourceTitle;

	/**
	 * Every FUE_ element below is required by default, so a feed without one of them fails to
	 * deserialize even though the root is not strict.
	 */
	@Element(name = "FUE_DESCRIPCION")
	private String sourceDescription;

	@Element(name = "FUE_LINK")
	private String sourceLink;

	@Element(name = "FUE_IDIOMA")
	private String sourceLang;

	@Element(name = "FUE_COPYRIGHT")
	private String sourceCopyright;

	/**
	 * Kept as raw text; no date parsing is done.
	 */
	@Element(name = "FUE_FECHAPUBLICACION")
	private String sourceDatePublished;

	/**
	 * Nested element parsed as its own SourceLogo object rather than a string.
	 */
	@Element(name = "FUE_LOGO")
	private SourceLogo sourceLogo;

	/**
	 * @return the sourceTitle
	 */
	public String getSourceTitle() {
		return sourceTitle;
	}

	/**
	 * @param sourceTitle
	 *            the sourceTitle to set
	 */
	public void setSourceTitle(String sourceTitle) {
		this.sourceTitle = sourceTitle;
	}

	/**
	 * @return the sourceDescription
	 */
	public String getSourceDescription() {
		return sourceDescription;
	}

	/**
	 * @param sourceDescription
	 *            the sourceDescription to set
	 */
	public void setSourceDescription(String sourceDescription) {
		this.sourceDescription = sourceDescription;
	}

	/**
	 * @return the sourceLink
	 */
	public String getSourceLink() {
		return sourceLink;
	}

	/**
	 * @param sourceLink
	 *            the sourceLink to set
	 */
	public void setSourceLink(String sourceLink) {
		this.sourceLink = sourceLink;
	}

	/**
	 * @return the sourceLang
	 */
	public String getSourceLang() {
		return sourceLang;
	}

	/**
	 * @param sourceLang
	 *            the sourceLang to set
	 */
	public void setSourceLang(String sourceLang) {
		this.sourceLang = sourceLang;
	}

	/**
	 * @return the sourceCopyright
	 */
	public String getSourceCopyright() {
		return sourceCopyright;
	}

	/**
	 * @param sourceCopyright
	 *            the sourceCopyright to set
	 */
	public void setSourceCopyright(String sourceCopyright) {
		this.sourceCopyright = sourceCopyright;
	}

	/**
	 * @return the sourceDatePublished
	 */
	public String getSourceDatePublished() {
		return sourceDatePublished;
	}

	/**
	 * @param sourceDatePublished
	 *            the sourceDatePublished to set
	 */
	public void setSourceDatePublished(String sourceDatePublished) {
		this.sourceDatePublished = sourceDatePublished;
	}

	/**
	 * @return the sourceLogo
	 */
	public SourceLogo getSourceLogo() {
		return sourceLogo;
	}

	/**
	 * @param sourceLogo
	 *            the sourceLogo to set
	 */
	public void setSourceLogo(SourceLogo sourceLogo) {
		this.sourceLogo = sourceLogo;
	}

}
