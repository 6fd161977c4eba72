package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The ID, date, time, uid and pseudonym come from XML attributes, and the text comes from the
 * CONTENIDO element. All are required.
 */
@Root(name = "COMENTARIO", strict = false)
public class NewsComment implements Serializable {

	private static final long serialVersionUID = 4393623598826283643L;

	/**
	 * Declared as a Long, so it stays null only when the object is built by hand rather than
	 * parsed.
	 */
	@Attribute(name = "ID")
	private Long id;

	@Attribute(name = "FECHA")
	private String date;

	@Attribute(name = "HORA")
	private String hora;

	@Attribute(name = "UID")
	private String uid;

	@Attribute(name = "USEUDONIMO")
	private String userName;

	@Element(name = "CONTENIDO")
	private String comment;

	/**
	 * @return the id
	 */
	public Long getId() {
		return id;
	}

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @return the hora
	 */
	public String getHora() {
		return hora;
	}

	/**
	 * @return the uid
	 */
	public String getUid() {
		return uid;
	}

	/**
	 * @return the userName
	 */
	public String getUserName() {
		return userName;
	}

	/**
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId(Long id) {
		this.id = id;
	}

	/**
	 * @param date
	 *            the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @param hora
	 *            the hora to set
	 */
	public void setHora(String hora) {
		this.hora = hora;
	}

	/**
	 * @param uid
	 *            the uid to set
	 */
	public void setUid(String uid) {
		this.uid = uid;
	}

	/**
	 * @param userName
	 *            the userName to set
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * @param comment
	 *            the comment to set
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "NewsComment [id=" + id + ", date=" + date + ", hora=" + hora
				+ ", uid=" + uid + ", userName=" + userName + ", comment="
				+ comment + "]";
	}
}
