package com.dalvario.dgq.jjbHome.model;

public class NavTips {
	public String id;
	public String type; // 0 文字， 1 新，2 图标, 3 未认证 4 认证不通过
	public String picture;
	public String text;
	public String position;
	public int count;// 正的红点数据 
	public String unique_key;
	public String sensors_title;//模块名
	public String sensors_track_title; //神策模块名称
}
