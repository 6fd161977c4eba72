/*
 * Maps one half-day forecast block onto a serializable bean: a description, an integer wind speed,
 * a wind direction and a nested weather condition, read from Spanish-named child elements. No
 * @Root is declared, so it is read under the tag named by the field that holds it. It also joins
 * the wind fields into one display string.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

public class DayForecast implements Serializable {

	private static final long serialVersionUID = 1605358859678591279L;
    /** The decription. */
    @Element(name = "Descripcion")
    private String decription;

    /** The wind speed. */
    @Element(name = "VelocidadViento")
    private int windSpeed;

    /** The wind direction. */
    @Element(name = "DireccionViento")
    private String windDirection;

    /** The condition. */
    @Element(name = "Condicion")
    private WeatherCondition condition;
    
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "DayForecast [decription=" + decription + ", windSpeed="
				+ windSpeed + ", windDirection=" + windDirection
				+ ", condition=" + condition + "]";
	}
	public String getDecription() {
		return decription;
	}
	public void setDecription(String decription) {
		this.decription = decription;
	}
	public int getWindSpeed() {
		return windSpeed;
	}
	public void setWindSpeed(int windSpeed) {
		this.windSpeed = windSpeed;
	}
	public String getWindDirection() {
		return windDirection;
	}
	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}
	public WeatherCondition getCondition() {
		return condition;
	}
	public void setCondition(WeatherCondition condition) {
		this.condition = condition;
	}
	/**
	 * Gets the wind text.
	 *
	 * @return the wind text
	 */
	public String getWindText(){
		// Direction comes first, then the speed with a fixed km/h suffix and no space: direction
		// "NE" and speed 15 give "NE, 15km/h", and a null direction prints as "null".
		return getWindDirection() + ", " + getWindSpeed() + "km/h";
	}	
}
