/*
 * Pairs a name string with an api string, both set by the only constructor.
 */
package com.dalvario.model;

public class ApiHost {
	public String name;
	public String api;

	public ApiHost(String name,String api){
		this.name = name;
		this.api = api;
	}
}
