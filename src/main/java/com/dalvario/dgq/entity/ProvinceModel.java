package com.dalvario.dgq.entity;

import java.util.List;

/**
 * 省市数据中的一个省及其城市。
 */
public class ProvinceModel {
	private String province;
	/**
	 * No default list: stays null until set, so check before iterating cities.
	 */
	private List<CityModel> city_list;

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public List<CityModel> getCity_list() {
		return city_list;
	}

	public void setCity_list(List<CityModel> city_list) {
		this.city_list = city_list;
	}
}
