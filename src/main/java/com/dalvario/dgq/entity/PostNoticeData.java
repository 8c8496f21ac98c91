package com.dalvario.dgq.entity;

/**
 * 圈子公告：jll_announcement 返回的一条公告，也用于圈主、管理员列表（头像、昵称、性别）。
 */
public class PostNoticeData {
	/**
	 * Int ids default to 0 when a row lacks the key, as in admin lists.
	 */
	public int id;
	public int tid;
	public int uid;
	public String message;
	public String nickname;
	public String avatar;
	public int sex;
}
