package com.dalvario.dgq.entity;

/**
 * 省市数据中的一个城市。
 */
public class CityModel {
	/**
	 * Only the city name; the owning province is ProvinceModel.
	 */
	private String city;

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}
}
