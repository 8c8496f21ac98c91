package com.dalvario.business_dgq.bean;

/**
 * Thumbnail of a news item; items with three or more show three pictures.
 */
public class Miniimg {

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
