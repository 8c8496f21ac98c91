package com.dalvario.dgq.entity;

/**
 * 城市具体ifno
 */

public class CityInfo {

	/** 城市名称 **/
	public String name;
	/** 排序字段  **/
	public String sort;
	/** 城市id **/
	public int city_id;
}
