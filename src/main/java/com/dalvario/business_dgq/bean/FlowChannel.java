package com.dalvario.business_dgq.bean;

/**
 * One menu item with id, jump type, icon, URL and title.
 */
public class FlowChannel {
	public int id,jump_type;
	public String icon,jump_url,title;
}
