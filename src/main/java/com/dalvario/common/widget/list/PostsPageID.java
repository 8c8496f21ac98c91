/*
 * Tracks the page number: a refresh request resets it to 1; addPageID advances it.
 */
package com.dalvario.common.widget.list;

import com.dalvario.common.entity.ListenerType;

public class PostsPageID {
	private int pageID;
	public int getPageID(ListenerType  even){
		if (even == ListenerType.onRefresh) {
			pageID=1;
		}
		return pageID;
	}
	public void addPageID(){
		pageID++;
	}
}
