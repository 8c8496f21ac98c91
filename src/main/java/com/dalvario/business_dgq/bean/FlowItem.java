package com.dalvario.business_dgq.bean;

import java.util.List;

/**
 * One page of the news feed: the items and the keys echoed as startkey and newkey on the next
 * page request.
 */
public class FlowItem {

	private List<Flow> data;
	/**
	 * A key missing from the response stays null. The next page request sends endkey as startkey
	 * and newkey as newkey.
	 */
	private String endkey,newkey;

	public void setData(List<Flow> data) {
		this.data = data;
	}

	public List<Flow> getData() {
		return data;
	}

	public void setEndkey(String endkey) {
		this.endkey = endkey;
	}

	public String getEndkey() {
		return endkey;
	}

	public void setNewkey(String newkey) {
		this.newkey = newkey;
	}

	public String getNewkey() {
		return newkey;
	}
}
