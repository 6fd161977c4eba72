package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A tournament with its teams ("Mi Equipo"); it has at least one team.
 */
@Root(name = "tournament", strict = false)
public class Tournament implements Serializable {

	private static final long serialVersionUID = 1L;

	@Element
	private String id;

	@Element
	private String name;

	/**
	 * Required inline list: a tournament with no team element fails the parse, which keeps at
	 * least one team.
	 */
	@ElementList(inline = true)
	private List<Team> teams;

	/**
	 * @return the id, sent as the news list id
	 */
	public String getId() {
		return id;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the teams
	 */
	public List<Team> getTeams() {
		return teams;
	}
}
