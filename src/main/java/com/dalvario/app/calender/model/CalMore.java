/*
 * Holds one public boolean flag that callers read and write directly.
 */
package com.dalvario.app.calender.model;

public class CalMore {
	public boolean isMore;
}
