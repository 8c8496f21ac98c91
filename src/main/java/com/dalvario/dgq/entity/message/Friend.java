package com.dalvario.dgq.entity.message;

/**
 * 私信会话列表中的一位好友（本地表 jll_friends 的一行）：资料、在线状态、未读数、最后一条消息；order 为系统会话的排序位。
 */
public class Friend {
	/**
	 * uid keys the row: one Friend per conversation partner.
	 */
	private int uid;
	private String nickname;
	private String feeling;
	private int offline;
	private int sex;
	private String avatar;
	private int read_status;
	private String lastContent;
	/**
	 * Stored as text, unlike MessageInfo.adddate, which is an int; convert before comparing the
	 * two.
	 */
	private String lastTime;
	private int rank;
	private int fristChat;
	private int is_waiter;
	private int is_job;
	private int position;
	/**
	 * Only system conversations set a rank here; other rows keep the default 0.
	 */
	private int order;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getFeeling() {
		return feeling;
	}

	public void setFeeling(String feeling) {
		this.feeling = feeling;
	}

	public int getOffline() {
		return offline;
	}

	public void setOffline(int offline) {
		this.offline = offline;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public int getRead_status() {
		return read_status;
	}

	public void setRead_status(int read_status) {
		this.read_status = read_status;
	}

	public String getLastContent() {
		return lastContent;
	}

	public void setLastContent(String lastContent) {
		this.lastContent = lastContent;
	}

	public String getLastTime() {
		return lastTime;
	}

	public void setLastTime(String lastTime) {
		this.lastTime = lastTime;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public void setFristChat(int fristChat) {
		this.fristChat = fristChat;
	}

	public int getIs_waiter() {
		return is_waiter;
	}

	public void setIs_waiter(int is_waiter) {
		this.is_waiter = is_waiter;
	}

	public void setIs_job(int is_job) {
		this.is_job = is_job;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}
