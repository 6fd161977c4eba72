package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Element;

/**
 * Represents an object that contains data about weather conditions.
 * 
 * 
 */
public class WeatherData implements Serializable {

	/**
	 * Version id for Java serialization; keep it stable while stored or passed instances must
	 * still be read.
	 */
	private static final long serialVersionUID = 8362806109407386795L;
	/**
	 * Identifier of this data.
	 */
	@Element(name = "ID")
	private int id;

	/**
	 * Data creation date.
	 */
	@Element(name = "FechaIngreso")
	private String dateIn;

	/**
	 * Data update date.
	 */
	@Element(name = "FechaDato")
	private String dateData;

	/**
	 * Temperature in this moment.
	 */
	@Element(name = "TemperaturaActual")
	private int temperature;

	/**
	 * Dew point of temperature.
	 */
	@Element(name = "PuntoRocio")
	private int dewPoint;

	/**
	 * Humidity of this weather.
	 */
	@Element(name = "Humedad")
	private int humidity;

	/**
	 * Possibility of next precipitation.
	 */
	@Element(name = "PosibilidadPrecipitacion")
	private String chanceOfPrecipitation;

	/**
	 * Short description of this condition.
	 */
	@Element(name = "BreveDescripcion")
	private String shortDescription;

	/**
	 * weather conditions. This object contains more details about the wether.
	 */
	@Element(name = "Condicion")
	private WeatherCondition conditions;

	@Override
	public String toString() {
		return "WeatherData [id=" + id + ", dateIn=" + dateIn + ", dateData="
				+ dateData + ", temperature=" + temperature + ", dewPoint="
				+ dewPoint + ", humidity=" + humidity
				+ ", chanceOfPrecipitation=" + chanceOfPrecipitation
				+ ", shortDescription=" + shortDescription + ", conditions="
				+ conditions + "]";
	}

	/**
	 * Returns weather id.
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the weather id.
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the date in.
	 */
	public String getDateIn() {
		return dateIn;
	}

	/**
	 * Sets the date in.
	 */
	public void setDateIn(String dateIn) {
		this.dateIn = dateIn;
	}

	/**
	 * Returns date data.
	 */
	public String getDateData() {
		return dateData;
	}

	/**
	 * Sets the date data.
	 */
	public void setDateData(String dateData) {
		this.dateData = dateData;
	}

	/**
	 * Returns actual temperature.
	 */
	public int getTemperature() {
		return temperature;
	}

	/**
	 * Sets the actual temperature.
	 */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}

	/**
	 * Returns dew point.
	 */
	public int getDewPoint() {
		return dewPoint;
	}

	/**
	 * Sets the dew point.
	 */
	public void setDewPoint(int dewPoint) {
		this.dewPoint = dewPoint;
	}

	/**
	 * Returns the humidity.
	 */
	public int getHumidity() {
		return humidity;
	}

	/**
	 * Sets the humidity.
	 */
	public void setHumidity(int humidity) {
		this.humidity = humidity;
	}

	/**
	 * Returns the chance of a next precipitation.
	 */
	public String getChanceOfPrecipitation() {
		return chanceOfPrecipitation;
	}

	/**
	 * Sets the next precipitation.
	 */
	public void setChanceOfPrecipitation(String chanceOfPrecipitation) {
		this.chanceOfPrecipitation = chanceOfPrecipitation;
	}

	/**
	 * Returns a short description of this condition.
	 */
	public String getShortDescription() {
		return shortDescription;
	}

	/**
	 * Sets a short description of this input.
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	/**
	 * Returns weather conditions.
	 */
	public WeatherCondition getConditions() {
		return conditions;
	}

	/**
	 * Sets weather conditions.
	 */
	public void setConditions(WeatherCondition conditions) {
		this.conditions = conditions;
	}

	/**
	 * Returns a string that represents the temperature.
	 */
	public String getTemperatureText() {
		// Appends the degree Celsius sign without a space, for example 21 gives "21℃"; the value
		// is not converted.
		return getTemperature() + "℃";
	}

	/**
	 * Returns a string that represents the humidity.
	 */
	public String getHumidityText() {
		// For example 65 gives "65%".
		return getHumidity() + "%";
	}

	/**
	 * Returns a string that represents the dew point.
	 */
	public String getDewText() {
		// The dew point is a temperature: 12 gives "12℃".
		return getDewPoint() + "℃";
	}
}
