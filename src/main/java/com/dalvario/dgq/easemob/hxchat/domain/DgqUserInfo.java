package com.dalvario.dgq.easemob.hxchat.domain;

import java.io.Serializable;

/**
 * 聊天里的打工圈用户：聊天室成员、消息发送人（消息的 "dgquser" 属性）。
 */
public class DgqUserInfo implements Serializable {
	public int uid;
	public String nickname;
	public String avatar;
	public int sex;
	/**
	 * A higher rank sorts first in ChatUserUtils member lists.
	 */
	public int rank;
	/** 1: 聊天室管理员 */
	public int isAdmin;
}
