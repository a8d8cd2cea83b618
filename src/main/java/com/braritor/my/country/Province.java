/*
 * Adds a list of City objects to the name inherited from Region2.
 */
package com.braritor.my.country;

import java.util.List;

/**
 * 省份
 * 
 * 
 */
public class Province extends Region2 {
	private List<City> cities;

	public List<City> getCity() {
		return cities;
	}

	public void setCity(List<City> city) {
		this.cities = city;
	}

}
