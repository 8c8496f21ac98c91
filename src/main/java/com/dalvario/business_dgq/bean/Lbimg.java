package com.dalvario.business_dgq.bean;

/**
 * Large picture of a news item; video items show the first one.
 */
public class Lbimg {

	/**
	 * This is the picture source as received. It is null until set.
	 */
	private String src;

	public void setSrc(String src) {
		this.src = src;
	}

	public String getSrc() {
		return src;
	}
}
