package com.dalvario.dgq.AddFriend.model;

import com.dalvario.dgq.entity.enums.SearchAndInviteType;

/**
 * 找好友列表的一项：通讯录好友、老乡、同事（jll_users_follow/find_friend 等）。
 * tag 与 searchAndInviteType 只在本地用：tag 为1的是列表占位项。
 */
public class SearchOrInviteInfo {
	/** 用户id（老乡、同事） **/
	private int uid;
	/** 好友id（通讯录） **/
	private int fid;
	/** 昵称 **/
	private String nickname;
	/** 头像 **/
	private String avatar;
	/** 性别 **/
	private int sex;
	/** 等级 **/
	private int rank;
	/** 个性签名 **/
	private String signature;
	/** 是否已关注 0:未关注 1:已关注 **/
	private int isFollow;
	/** 列表项类别（本地） **/
	private int tag;
	/** 来源：通讯录、老乡、同事（本地） **/
	private SearchAndInviteType searchAndInviteType;

	/**
	 * Per the field comments, uid is set for townsman and colleague entries and fid for
	 * address-book entries.
	 */
	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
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

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	/**
	 * Per the field comment, 0 means not followed and 1 means followed.
	 */
	public int getIsFollow() {
		return isFollow;
	}

	public void setIsFollow(int isFollow) {
		this.isFollow = isFollow;
	}

	/**
	 * A tag of 1 marks a placeholder row in the list, not a user.
	 */
	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	/**
	 * Local-only field, null until set.
	 */
	public SearchAndInviteType getSearchAndInviteType() {
		return searchAndInviteType;
	}

	public void setSearchAndInviteType(SearchAndInviteType searchAndInviteType) {
		this.searchAndInviteType = searchAndInviteType;
	}
}
