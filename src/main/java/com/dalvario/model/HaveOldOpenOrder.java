/*
 * Holds a results flag that starts false, plus an error code and text.
 */
package com.dalvario.model;

public class HaveOldOpenOrder {
	public boolean results = false;
	public int errorCode;
	public String errorStr;
}
