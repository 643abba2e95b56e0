/*
 * Covariant override of BaseResult.getData that returns the WeatherData; there is no setter.
 */
package com.torrato.www.entry;

/**
 * A weather answer: the result block and the WeatherData in data.
 */
public class Weather extends BaseResult {

	private static final long serialVersionUID = 1L;

	private WeatherData data;

	@Override
	public WeatherData getData() {
		return data;
	}

}
