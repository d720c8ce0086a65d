/*
 * Holds a city name and two double rates. The setters accept any value, so any range checks fall
 * to the code that fills or reads it.
 */
package com.ralnodor.EducationCloudClient.models;

public class RegulationModel {
	private String cityName;
	private double establishRate;
	private double activeRate;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public double getEstablishRate() {
		return establishRate;
	}

	public void setEstablishRate(double establishRate) {
		this.establishRate = establishRate;
	}

	public double getActiveRate() {
		return activeRate;
	}

	public void setActiveRate(double activeRate) {
		this.activeRate = activeRate;
	}
}
