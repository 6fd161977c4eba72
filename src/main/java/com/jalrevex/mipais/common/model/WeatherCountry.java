package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Represents an object of a country.
 */
@Root(name = "Pais", strict = false)
public class WeatherCountry implements Serializable {
	private static final long serialVersionUID = 9204224334744637694L;

	/**
	 * Country id.
	 */
	@Element(name = "ID")
	private int id;

	/**
	 * Country description.
	 */
	@Element(name = "Descripcion")
	private String description;

	/**
	 * Iso code of this country.
	 */
	@Element(name = "ISO3166")
	private String iso3166Code;

	/**
	 * Unlike the country list, this one is not inline, so cities sit inside a wrapping Ciudades
	 * element.
	 */
	@ElementList(name = "Ciudades")
	private List<WeatherCity> cities;

	/**
	 * Indicates if this country is marked as selected.
	 */
	private boolean selected = false;

	@Override
	public String toString() {
		return "WeatherCountry [id=" + id + ", description=" + description
				+ ", iso3166Code=" + iso3166Code + ", cities=" + cities + "]";
	}

	/**
	 * Returns the country id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the country id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * Sets the description.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Returns the country code.
	 */
	public String getIso3166Code() {
		return iso3166Code;
	}

	/**
	 * Sets the iso code.
	 */
	public void setIso3166Code(String iso3166Code) {
		this.iso3166Code = iso3166Code;
	}

	/**
	 * Returns the list of cities.
	 */
	public List<WeatherCity> getCities() {
		return cities;
	}

	/**
	 * Sets the city list.
	 */
	public void setCities(List<WeatherCity> cities) {
		this.cities = cities;
	}

	/**
	 * @return the selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * @param selected
	 *            the selected to set
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	/**
	 * Returns a city by his id.
	 */
	public WeatherCity getCity(Long cityId) {
		WeatherCity result = null;
		// Throws NullPointerException if cities was never set, and also if cityId is null since it
		// is unboxed below.
		for (WeatherCity city : cities) {
			// Compares as int, so an id beyond the int range is truncated before matching.
			if (city.getId() == cityId.intValue()) {
				result = city;
				break;
			}
		}
		// Null when no city has the id; the first match wins if ids repeat.
		return result;
	}
}
