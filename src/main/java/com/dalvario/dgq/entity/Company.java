/*
 * Plain data holder with public fields: counts and ids are ints, while coordinates are strings.
 */
package com.dalvario.dgq.entity;

/**
 * 职场小组名
 */

public class Company {

	public int status, tid, type, threads, members, distance;
	public String company, address, lng, lat, title;
}
