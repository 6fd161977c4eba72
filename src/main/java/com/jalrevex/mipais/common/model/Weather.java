/*
 * Models the root Contenido element of a weather response: a source, optional parameters, a
 * required container of countries and an optional sponsor popup ad. It implements Result, so it
 * can be returned where that type is expected, and it offers a lookup of one country by id.
 */
package com.jalrevex.mipais.common.model;

import com.jalrevex.mipais.common.services.core.Result;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "Contenido", strict = false)
public class Weather implements Serializable, Result {

	private static final long serialVersionUID = 1380275709035460847L;

	/** The source. */
	@Element(name = "FUENTE")
	private WeatherSource source;

	/** The params. */
	@Element(name = "Parametros", required = false)
	private WeatherParameters params;

	/** The countries. */
	@Element(name = "Paises")
	private WeatherCountries countries;

	/** The advertising. */
	@Element(name = "sponsor", required = false)
	private PopupAdvertising advertising;

	// ****************** METHODS **********************

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Weather [source=" + source + ", params=" + params
				+ ", countries=" + countries + ", advertising="
				+ advertising + "]";
	}

	public WeatherSource getSource() {
		return source;
	}

	public void setSource(WeatherSource source) {
		this.source = source;
	}

	public WeatherParameters getParams() {
		return params;
	}

	public void setParams(WeatherParameters params) {
		this.params = params;
	}

	public WeatherCountries getCountries() {
		return countries;
	}

	public void setCountries(WeatherCountries countries) {
		this.countries = countries;
	}

	/**
	 * Gets the weather country.
	 *
	 * @param weatherCountryId
	 *            the weather country id
	 * @return the weather country
	 */
	public WeatherCountry getWeatherCountry(Long weatherCountryId) {
		// Linear scan, in list order, over the countries held by the Paises container. The first
		// country whose int id equals the argument's intValue wins, so 12L returns the first
		// country with id 12.
		for (WeatherCountry country : getCountries().getCountries()) {
			if (country.getId() == weatherCountryId.intValue()) {
				return country;
			}
		}
		// Null when no country matches; a null argument throws at intValue once the list holds at
		// least one country.
		return null;
	}

	public PopupAdvertising getAdvertising() {
		return advertising;
	}
	
}
