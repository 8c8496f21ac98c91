package com.dalvario.dgq.entity.message;

/**
 * 一条聊天消息（本地表 jll_chat_msg）：对方、收发方向、消息类型、内容、时间、序号与发送状态，附带的帖子摘要、图片和语音时长。
 */
public class MessageInfo {
	/**
	 * Names the other party, so it is the same for sent and received messages.
	 */
	private int friendUid;
	private int contentType;
	private int messageType;
	private String content;
	/**
	 * An int timestamp; Friend.lastTime keeps the same moment as text.
	 */
	private int adddate;
	/**
	 * sn and mid are strings; compare them with equals, not ==.
	 */
	private String sn;
	private String mid;
	private String post_content;
	private String post_image;
	private String bigimage;
	/**
	 * thid, tid and appThid stay 0 unless the message carries a post summary.
	 */
	private int thid;
	private int tid;
	private int appThid;
	private int send_status;
	/**
	 * A long, unlike the other numbers, and 0 when no voice length is set.
	 */
	private long voicetime;

	public int getFriendUid() {
		return friendUid;
	}

	public void setFriendUid(int friendUid) {
		this.friendUid = friendUid;
	}

	public int getContentType() {
		return contentType;
	}

	public void setContentType(int contentType) {
		this.contentType = contentType;
	}

	public int getMessageType() {
		return messageType;
	}

	public void setMessageType(int messageType) {
		this.messageType = messageType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getAdddate() {
		return adddate;
	}

	public void setAdddate(int adddate) {
		this.adddate = adddate;
	}

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getPost_content() {
		return post_content;
	}

	public void setPost_content(String post_content) {
		this.post_content = post_content;
	}

	public String getPost_image() {
		return post_image;
	}

	public void setPost_image(String post_image) {
		this.post_image = post_image;
	}

	public String getBigimage() {
		return bigimage;
	}

	public void setBigimage(String bigimage) {
		this.bigimage = bigimage;
	}

	public int getThid() {
		return thid;
	}

	public void setThid(int thid) {
		this.thid = thid;
	}

	public int getTid() {
		return tid;
	}

	public void setTid(int tid) {
		this.tid = tid;
	}

	public int getAppThid() {
		return appThid;
	}

	public void setAppThid(int appThid) {
		this.appThid = appThid;
	}

	public int getSend_status() {
		return send_status;
	}

	public void setSend_status(int send_status) {
		this.send_status = send_status;
	}

	public long getVoicetime() {
		return voicetime;
	}

	public void setVoicetime(long voicetime) {
		this.voicetime = voicetime;
	}
}
