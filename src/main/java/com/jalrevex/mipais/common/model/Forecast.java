/*
 * Maps one day's Pronostico element into a day name, integer maximum and minimum temperatures, and
 * two DayForecast halves read from the Dia and Noche children. The temperature text getters append
 * a Celsius sign for display, and toString nests each half's own toString.
 */
package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false lets the parser skip children not mapped here, but every mapped element uses the
 * default required setting, so a block missing any of the five fails to parse.
 */
@Root(name = "Pronostico", strict = false)
public class Forecast implements Serializable {

	private static final long serialVersionUID = -6252958915712745300L;
	
    /** The day name. */
    @Element(name = "NombreDia")
    private String dayName;

    /** The max temperature. */
    @Element(name = "TemperaturaMaxima")
    private int maxTemperature;

    /** The min temperature. */
    @Element(name = "TemperaturaMinima")
    private int minTemperature;

    /** The day forcast. */
    @Element(name = "Dia")
    private DayForecast dayForcast;

    /** The night forcast. */
    @Element(name = "Noche")
    private DayForecast nightForcast;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "Forecast [dayName=" + dayName + ", maxTemperature="
				+ maxTemperature + ", minTemperature=" + minTemperature
				+ ", dayForcast=" + dayForcast + ", nightForcast="
				+ nightForcast + "]";
	}
	public String getDayName() {
		return dayName;
	}
	public void setDayName(String dayName) {
		this.dayName = dayName;
	}
	public int getMaxTemperature() {
		return maxTemperature;
	}
	public void setMaxTemperature(int maxTemperature) {
		this.maxTemperature = maxTemperature;
	}
	public int getMinTemperature() {
		return minTemperature;
	}
	public void setMinTemperature(int minTemperature) {
		this.minTemperature = minTemperature;
	}
	public DayForecast getDayForcast() {
		return dayForcast;
	}
	public void setDayForcast(DayForecast dayForcast) {
		this.dayForcast = dayForcast;
	}
	public DayForecast getNightForcast() {
		return nightForcast;
	}
	public void setNightForcast(DayForecast nightForcast) {
		this.nightForcast = nightForcast;
	}
	/**
	 * Gets the min temperature text.
	 *
	 * @return the min temperature text
	 */
	public String getMinTemperatureText(){
		// Plain concatenation with the degree-Celsius character: a minimum of -3 becomes "-3℃",
		// with no rounding or spacing.
		return getMinTemperature() + "℃";
	}
	/**
	 * Gets the max temperature text.
	 *
	 * @return the max temperature text
	 */
	public String getMaxTemperatureText(){
		// Same format as the minimum: 28 becomes "28℃".
		return getMaxTemperature() + "℃";
	}

}
