/*
 * Plain holder for one integer type value, set and read directly.
 */
package com.dalvario.app.calender.model;

public class ActMore {
	public int type;
}
