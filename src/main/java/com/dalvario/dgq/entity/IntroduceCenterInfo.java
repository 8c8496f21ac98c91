package com.dalvario.dgq.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * @name： 聚合帖子界面_简介
 */
public class IntroduceCenterInfo {
	/**
	 * 简介
	 */
	public String title;
	/**
	 * 简介内容
	 */
	public String content;
	/**
	 * 图片数组
	 */
	public List<Photo> pList=new ArrayList<Photo>();
	/**
	 * 荣誉,成就数组
	 */
	public List<MedalData> mList=new ArrayList<MedalData>();
}
