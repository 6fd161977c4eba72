/*
 * Holds one horoscope entry that Simple XML fills from a "horoscopo" element: sign, description
 * and image text, with unknown child elements ignored because strict is false. getTextDate turns
 * the stored sign into a Spanish date-range label, and two transient ints carry extra per-sign
 * values outside the XML mapping.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Represents a zodiac sign.
 */
@Root(name = "horoscopo", strict = false)
public class Zodiac implements Serializable {

	private static final long serialVersionUID = 7562896520714499775L;

	/**
	 * Zodiac sign.
	 */
	@Element(name = "signo")
	private String signo;

	/**
	 * Description of zodiac.
	 */
	@Element(name = "descripcion")
	private String description;

	/**
	 * Image url.
	 */
	@Element(name = "imagen")
	private String image;

	/**
	 * Transient, so Java serialization skips it and it reads back as 0; it has no XML annotation,
	 * so parsing leaves it at 0 as well.
	 */
	public transient int resourceId;

	public transient int thumbId;

	/**
	 * Returns the zodiac sign.
	 */
	public String getSigno() {
		return signo;
	}

	/**
	 * Sets the zodiac sign.
	 */
	public void setSigno(String signo) {
		this.signo = signo;
	}

	/**
	 * Returns the zodiac description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the zodiac description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the image url.
	 */
	public String getImage() {
		return image;
	}

	/**
	 * Sets the image url.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "Zodiac [signo=" + signo + ", description=" + description
				+ ", image=" + image + "]";
	}

	/**
	 * Returns the date range of the sign.
	 */
	public String getTextDate() {
		// Starts empty so any sign not matched below returns "".
		String r = "";
		// Matching is exact and case-sensitive: "LEO" returns "Del 22 de Julio al 22 de Agosto",
		// while "Leo" returns "", and a null sign throws NullPointerException here.
		if (getSigno().equals("ARIES")) {
			r = "Del 21 de Marzo al 19 de Abril";
		} else if (getSigno().equals("TAURO")) {
			r = "Del 20 de Abril al 20 de Mayo";
		} else if (getSigno().equals("GEMINIS")) {
			r = "Del 21 de Mayo al 20 de Junio";
		} else if (getSigno().equals("CANCER")) {
			r = "Del 21 de Junio al 21 de Julio";
		} else if (getSigno().equals("LEO")) {
			r = "Del 22 de Julio al 22 de Agosto";
		} else if (getSigno().equals("VIRGO")) {
			r = "Del 23 de Agosto al 22 de Setiembre";
		} else if (getSigno().equals("LIBRA")) {
			r = "Del 23 de Setiembre al 22 de Ocutbre";
		} else if (getSigno().equals("ESCORPIO")) {
			r = "Del 23 de Ocutbre al 21 de Noviembre";
		} else if (getSigno().equals("SAGITARIO")) {
			r = "Del 22 de Noviembre al 21 de Diciembre";
		} else if (getSigno().equals("CAPRICORNIO")) {
			r = "Del 22 de Diciembre al 20 de Enero";
		} else if (getSigno().equals("ACUARIO")) {
			r = "Del 21 de Enero al 19 de Febrero";
		} else if (getSigno().equals("PISCIS")) {
			r = "Del 20 de Febrero al 20 de Marzo";
		}
		return r;
	}
}
