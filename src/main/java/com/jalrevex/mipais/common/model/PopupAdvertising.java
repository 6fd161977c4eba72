/*
 * Maps a sponsor element, with a required type attribute and imageUrl child, onto the Advertising
 * bean.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "sponsor", strict = false)
public class PopupAdvertising extends Advertising implements Serializable {
	
	private static final long serialVersionUID = 4142570000813040061L;
	
	@Attribute(name="type")
	private String type;
	
	@Element
	private String imageUrl;
	
	public PopupAdvertising() {
		
	}
	
	/**
	 * Returns imageUrl rather than the inherited landscape field, so callers of the base getter
	 * get this ad's image.
	 */
	@Override
	public String getLandscapeImageUrl() {
		return imageUrl;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}
}
