package com.dalvario.dgq.easemob.hxchat.domain;

/**
 * 机器人账号：和它的单聊消息都带 em_robot_message。
 */
public class RobotUser {
	/**
	 * The chat account id; the robot list is keyed by account ids.
	 */
	private String username;
	private String nick;

	public RobotUser(String username, String nick) {
		this.username = username;
		this.nick = nick;
	}

	public String getUsername() {
		return username;
	}

	public String getNick() {
		return nick;
	}
}
