package com.dalvario.model;

public class RefreshJob {
	/**
	 * Tab 1 is home, 2 is the skill loan tab, 4 is the personal center.
	 */
	public int tabId;  //1首页。2技能贷 4.个人中心
}
