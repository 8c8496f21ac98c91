package com.dalvario.dgq.entity;

/**
 * 点赞用户的头像信息。
 */
public class GoodInfo {
	/**
	 * Every field stays 0 or null until its setter runs; nothing here supplies defaults.
	 */
	private int uid;
	private String avatar;
	private int sex;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}
}
