/*
 * Holds package-visible defaults for a city name and an integer city code.
 */
package com.dalvario.app.webservice;

/**
 * 默认城市信息
 */
public class RequestHelper {

	String cityName = "北京";
	int cityCode = 131;
}
