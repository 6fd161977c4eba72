package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Object that represents list of countries.
 * 
 * 
 */
@Root(name = "Paises", strict = false)
public class WeatherCountries implements Serializable {

	/**
	 * Version id for Java serialization; changing it makes previously serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = -6333153818259934612L;
	/**
	 * The list of countries that contains this object.
	 */
	@ElementList(inline = true, name = "Paises")
	private List<WeatherCountry> countries;

	/**
	 * Returns the countries list.
	 */
	public List<WeatherCountry> getCountries() {
		return countries;
	}

	/**
	 * Sets the country list.
	 */
	public void setCountries(List<WeatherCountry> countries) {
		this.countries = countries;
	}

	@Override
	public String toString() {
		return "WeatherCountries [countries=" + countries + "]";
	}

}
