package com.dalvario.dgq.entity;

import java.io.Serializable;

/**
 * Public user fields, filled by field name, so renaming one breaks the mapping.
 */
public class UidInfo implements Serializable {

	/**
	 * 用户id
	 */
	public int uid;
	/**
	 * 昵称
	 */
	public String nickname;
	/**
	 * 头像完整路径
	 */
	public String fullAvatar;
	/**
	 * 头像路径
	 */
	public String icon;
	/**
	 * 年龄
	 */
	public int age;
	/**
	 * 签名
	 */
	public String signature;
	/**
	 * 性别
	 */
	public int sex;
	/**
	 * 角色id
	 */
	public int role;
	/**
	 * 用户状态
	 */
	public int status;
	/**
	 * 经验值
	 */
	public int experience;
	/**
	 * 职级
	 */
	public int rank;
	/**
	 * 职级名称
	 */
	public String rankName;
	/**
	 * 家乡
	 */
	public String hometown;
	/**
	 * @绑定的时间 外联点击点赞时间
	 */
	public int addtime;
	
	public int isFollow;//0增加关注,1取消关注,2已关注,3已互相关注
	
	 /**
     * 置顶标识
     * 置顶等级（0：未置顶   1~5 从低到高）
     * */
	public int topMark;
	
	/**
	 * 点赞时间
	 */
	public long addLikeTime;
}
