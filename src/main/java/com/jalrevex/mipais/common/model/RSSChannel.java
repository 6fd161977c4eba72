/*
 * Maps an RSS channel element onto a serializable list of Gallery objects, one per item child.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root (name="channel", strict = false)
public class RSSChannel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	// Inline means item elements sit directly under channel with no wrapping list element; parsing
	// replaces the initial empty list.
	@ElementList(name = "item", inline = true, required = true)
	private List<Gallery> galleries = new ArrayList<Gallery>();

	public List<Gallery> getGalleries() {
		return galleries;
	}

	public void setGalleries(List<Gallery> galleries) {
		this.galleries = galleries;
	}

	@Override
	public String toString() {
		return "RSSChannel [RSSChannel=]";
	}	

}
