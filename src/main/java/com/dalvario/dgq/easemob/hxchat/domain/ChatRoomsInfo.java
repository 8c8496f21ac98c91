package com.dalvario.dgq.easemob.hxchat.domain;

/**
 * 公共聊天室列表的一项
 */
public class ChatRoomsInfo {
	/** 环信聊天室id */
	public String room_id;
	/**
	 * Display name only; room_id identifies the room.
	 */
	public String name;
	/** 标签图片 */
	public String image;
	/** 介绍 */
	public String description;
	/** 在线人数 */
	public int online_count;
	/** 开放时间 0:全天 1:白天 2:夜间 */
	public int open_time;
	/** 限定性别 0:女 1:男 2:不限 */
	public int sex;
}
