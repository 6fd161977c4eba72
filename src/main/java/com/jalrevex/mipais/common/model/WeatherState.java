package com.jalrevex.mipais.common.model;

import java.io.Serializable;

import org.simpleframework.xml.Root;

/**
 * The "Estado" element of a city; its content is not used.
 */
@Root(name = "Estado", strict = false)
public class WeatherState implements Serializable {

	/**
	 * No fields are mapped; strict = false lets the element's content be skipped.
	 */
	private static final long serialVersionUID = 1L;
}
