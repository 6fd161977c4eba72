package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The tournaments of a section, for the "Mi Equipo" filter.
 */
@Root(name = "group-list", strict = false)
public class GroupList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * No initializer: with no tournament elements the field stays null, unlike the photo list of a
	 * gallery.
	 */
	@ElementList(inline = true, required = false)
	private List<Tournament> tournaments;

	/**
	 * @return the tournaments, may be null
	 */
	public List<Tournament> getTournaments() {
		return tournaments;
	}
}
