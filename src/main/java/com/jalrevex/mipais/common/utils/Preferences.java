package com.jalrevex.mipais.common.utils;

import android.content.Context;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.common.model.WeatherCountry;

/**
 * The weather country and city to show. Nothing stores a choice, so these are the defaults of the
 * weather data: its first country and that country's first city.
 */
public class Preferences {

	/**
	 * Id of the first country of the loaded weather.
	 */
	public static Long getWeatherCountryId(Context ctx) {
		// Needs the weather loaded with at least one country; an empty list throws.
		return (long) firstCountry(ctx).getId();
	}

	/**
	 * Id of the first city of the first country of the loaded weather.
	 */
	public static Long getWeatherCityId(Context ctx) {
		// The first country must also have at least one city.
		return (long) firstCountry(ctx).getCities().get(0).getId();
	}

	private static WeatherCountry firstCountry(Context ctx) {
		// The application context must be a MiPaisApplication, or the cast fails.
		return ((MiPaisApplication) ctx.getApplicationContext()).getWeather().getCountries().getCountries().get(0);
	}
}
