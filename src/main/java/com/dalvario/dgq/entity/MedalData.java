/*
 * Public-field holder for one medal: medalId and isGet are ints, while the text and icon fields
 * are strings.
 */
package com.dalvario.dgq.entity;

/**
 * Description:勋章信息
 */

public class MedalData {
	public int medalId, isGet;
	public String desc, icon, icon2, medalName, remind;
}
