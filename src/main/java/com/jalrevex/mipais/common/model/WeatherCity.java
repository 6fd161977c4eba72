package com.jalrevex.mipais.common.model;

import java.io.Serializable;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * A city with its current data, its state and a list of forecasts. All are required.
 */
@Root(name = "Ciudad", strict = false)
public class WeatherCity implements Serializable {

	private static final long serialVersionUID = -5926574991556509143L;

	/** The id. */
	@Element(name = "ID")
	private int id;

	/** The name. */
	@Element(name = "Nombre")
	private String name;

	/** The actual data. */
	@Element(name = "DatosActuales")
	private WeatherData actualData;

	/** The actual state. */
	@Element(name = "Estado")
	private WeatherState actualState;

	/** The forecast. */
	@ElementList(name = "Pronosticos")
	private List<Forecast> forecast;

	/** The selected. */
	private boolean selected = false;

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "WeatherCity [id=" + id + ", name=" + name + ", actualData="
				+ actualData + ", actualState=" + actualState + ", forecast="
				+ forecast + "]";
	}

	// ****************** METHODS **********************

	/**
	 * Gets the id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Sets the id.
	 *
	 * @param id
	 *            the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the name.
	 *
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Gets the actual data.
	 *
	 * @return the actualData
	 */
	public WeatherData getActualData() {
		return actualData;
	}

	/**
	 * Sets the actual data.
	 *
	 * @param actualData
	 *            the actualData to set
	 */
	public void setActualData(WeatherData actualData) {
		this.actualData = actualData;
	}

	/**
	 * Gets the actual state.
	 *
	 * @return the actualState
	 */
	public WeatherState getActualState() {
		return actualState;
	}

	/**
	 * Sets the actual state.
	 *
	 * @param actualState
	 *            the actualState to set
	 */
	public void setActualState(WeatherState actualState) {
		this.actualState = actualState;
	}

	/**
	 * Gets the forecast.
	 *
	 * @return the forecast
	 */
	public List<Forecast> getForecast() {
		return forecast;
	}

	/**
	 * Sets the forecast.
	 *
	 * @param forecast
	 *            the forecast to set
	 */
	public void setForecast(List<Forecast> forecast) {
		this.forecast = forecast;
	}

	/**
	 * Checks if is selected.
	 *
	 * @return true, if is selected
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Sets the selected.
	 *
	 * @param selected
	 *            the new selected
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
