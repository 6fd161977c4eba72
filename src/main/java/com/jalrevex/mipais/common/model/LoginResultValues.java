/*
 * Holds the values parsed from a login response's resultado element: access type, user name, given
 * names, surnames, a generated cookie number, a country value and a uid. Every element is
 * optional, so any field may stay null, and the Integer wrapper types let a missing number stay
 * null rather than becoming zero.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "resultado", strict = false)
public class LoginResultValues implements Serializable {	
	
	private static final long serialVersionUID = 1L;	
	@Element(name="tipo_acceso", required = false)
	private Integer accessType;
	@Element(name="usuario", required = false)
	private String username;
	@Element(name="nombres", required = false)
	private String names;
	@Element(name="apellidos", required = false)
	private String lastNames;
	/**
	 * Read from cookie_generada into an Integer, so the element must hold a whole number for it to
	 * be parsed.
	 */
	@Element(name="cookie_generada", required = false)
	private Integer cookie;
	@Element(name="paisip", required = false)
	private String country;
	@Element(name="uid", required = false)
	private String uid;
	
	public Integer getAccessType() {
		return accessType;
	}
	public String getUsername() {
		return username;
	}
	public String getNames() {
		return names;
	}
	public String getLastNames() {
		return lastNames;
	}
	public Integer getCookie() {
		return cookie;
	}
	public String getCountry() {
		return country;
	}
	public String getUid() {
		return uid;
	}
	public void setAccessType(Integer accessType) {
		this.accessType = accessType;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public void setNames(String names) {
		this.names = names;
	}
	public void setLastNames(String lastNames) {
		this.lastNames = lastNames;
	}
	public void setCookie(Integer cookie) {
		this.cookie = cookie;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Prints every field, with null for any element the response left out.
		return "LoginResultValues [accessType=" + accessType + ", username="
				+ username + ", names=" + names + ", lastNames=" + lastNames
				+ ", cookie=" + cookie + ", country=" + country + ", uid="
				+ uid + "]";
	}
}
