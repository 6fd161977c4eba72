package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A team of a tournament ("Mi Equipo").
 */
@Root(name = "team", strict = false)
public class Team implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * All three fields are required; a team missing any of them fails the parse of its tournament.
	 */
	@Element
	private String slug;

	@Element
	private String name;

	@Element
	private String thumb;

	/**
	 * @return the slug, sent as the news filter
	 */
	public String getSlug() {
		return slug;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the url of the team icon
	 */
	public String getThumb() {
		return thumb;
	}
}
