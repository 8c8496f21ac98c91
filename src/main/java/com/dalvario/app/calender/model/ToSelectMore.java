/*
 * Carries a boolean flag and an integer position as public fields.
 */
package com.dalvario.app.calender.model;

public class ToSelectMore {
	public boolean toHourSelect;
	public int pos;
}
