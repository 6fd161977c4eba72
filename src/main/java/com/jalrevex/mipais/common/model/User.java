package com.jalrevex.mipais.common.model;

/**
 * The logged in user, built from the login reply.
 */
public class User {

	/**
	 * Plain holder: every field stays null until set. The class is not Serializable, unlike the
	 * model classes parsed from XML.
	 */
	private String name;
	private String lastName;
	private String login;
	private String userId;

	/**
	 * @return the first names
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the first names
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the last names
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the last names
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the user name
	 */
	public String getLogin() {
		return login;
	}

	/**
	 * @param login the user name
	 */
	public void setLogin(String login) {
		this.login = login;
	}

	/**
	 * @return the user id
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * @param userId the user id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}
}
