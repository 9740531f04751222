/*
 * Holds one forecast day as text fields filled through setters: date, temperature, weather, week
 * day and wind. Of these, only temperature, weather and wind can be read back.
 */
package com.pwp.bean;

/**
 * One day of the weather service's forecast.
 */
public class Future {
	private String date;
	private String temperature;
	private String weather;
	private String week;
	private String wind;

	public void setDate(String date) {
		this.date = date;
	}

	public String getTemperature() {
		return temperature;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getWind() {
		return wind;
	}

	public void setWind(String wind) {
		this.wind = wind;
	}
}
