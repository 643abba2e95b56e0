/*
 * Read-only bean for one city's weather: city name, date, week, weather text, high and lowest
 * temperatures, pm and a cover, all kept as strings. Because the temperatures are strings, callers
 * must parse them before any comparison or arithmetic.
 */
package com.torrato.www.entry;

import java.io.Serializable;

/**
 * The weather of a city.
 */
public class WeatherData implements Serializable {

	private static final long serialVersionUID = 1L;

	private String city_name;
	private String date;
	private String week;
	private String weather;
	private String high_temperature;
	private String lowest_temperature;
	private String pm;
	private String cover;

	public String getCity_name() {
		return city_name;
	}

	public String getDate() {
		return date;
	}

	public String getWeek() {
		return week;
	}

	public String getWeather() {
		return weather;
	}

	public String getHigh_temperature() {
		return high_temperature;
	}

	public String getLowest_temperature() {
		return lowest_temperature;
	}

	public String getPm() {
		return pm;
	}

	public String getCover() {
		return cover;
	}
}
