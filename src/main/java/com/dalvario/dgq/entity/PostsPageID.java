/*
 * Keeps a page number for paged loading. getPageID resets it to 1 when called with onRefresh and
 * otherwise returns it unchanged, and addPageID increments it.
 */
package com.dalvario.dgq.entity;

import com.dalvario.common.entity.ListenerType;

public class PostsPageID {
	/** 当前是第几页*/
	private int pageID;

	 /**
	  * Before any onRefresh call pageID is 0, so a first non-refresh request returns 0.
	  */
	 public int getPageID(ListenerType lType) {
		if(lType ==ListenerType.onRefresh)
			pageID = 1;
		return pageID;
	}
	public void addPageID() {
		pageID++;
	}
}
