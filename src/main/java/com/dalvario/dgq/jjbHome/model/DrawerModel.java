/*
 * Data holder for one drawer entry: id, title, description, a seconds count, download URLs, three
 * detail texts and a type flag.
 */
package com.dalvario.dgq.jjbHome.model;

public class DrawerModel {

	public int id;
	public String title;
	public String desc;
	public int secs;
	public String android_url;
	public String h5_download_page_url;
	public String detail;
	public String detail1;
	public String detail2;
	/**
	 * 0普通类型的view  1老乡协作
	 */
	public int type = 0;

	public DrawerModel() {
		super();
	}

	/**
	 * Sets only these four fields; the URL and detail fields stay null and type stays 0.
	 */
	public DrawerModel(int id, String title, String desc, int secs) {
		super();
		this.id = id;
		this.title = title;
		this.desc = desc;
		this.secs = secs;
	}

}
