package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Object that represents some general parameters about weather service.
 */
@Root(name = "Parametros", strict = false)
public class WeatherParameters implements Serializable {

	/**
	 * Version id for Java serialization; keep it stable for existing serialized data.
	 */
	private static final long serialVersionUID = -8175299140525921954L;

	/**
	 * urlImages string.
	 */
	@Element(name = "Url_Images")
	private String urlImages;

	/**
	 * Url for small image of weather.
	 */
	@Element(name = "Url_Images_small")
	private String urlSmallImages;

	/**
	 * @return the urlSmallImages
	 */
	public String getUrlSmallImages() {
		// Returned exactly as parsed; no URL validation or joining happens here.
		return urlSmallImages;
	}

	/**
	 * @param urlSmallImages
	 *            the urlSmallImages to set
	 */
	public void setUrlSmallImages(String urlSmallImages) {
		this.urlSmallImages = urlSmallImages;
	}

	/**
	 * @return the urlImages
	 */
	public String getUrlImages() {
		return urlImages;
	}

	/**
	 * @param urlImages
	 *            the urlImages to set
	 */
	public void setUrlImages(String urlImages) {
		this.urlImages = urlImages;
	}

}
