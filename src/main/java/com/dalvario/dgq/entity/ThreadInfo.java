package com.dalvario.dgq.entity;

/**
 * “与我相关”里一条记录对应的帖子
 */
public class ThreadInfo {
	/** 帖子id */
	public int thid;
	/** 所在圈子id */
	public int tid;
	/** 发帖人id */
	public int uid;
	/** 发帖人昵称 */
	public String nickName;
	/** 帖子内容 */
	public String message;
	/** 帖子图片 */
	public String image;
	/** 纯文字帖的背景色 */
	public String color;
	/** 帖子类型 */
	public int type;
}
