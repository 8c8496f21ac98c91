/*
 * Plain holder of public, mutable fields describing shared content, with chat-room fields in one
 * group and post, topic and link fields in another; it has no behaviour.
 */
package com.dalvario.dgq.easemob.hxchat.domain;

public class DgqShareInfo {
	public int sex;
	public int qi;
	public String nickname;
	public String avatar;
	public String roomimage;
	public int uid;
	public int biposition;
	public String roomname;
	public int roomsex;
	public String roomid;
	
	public String url;
	public String recommendIcon;
	public int recommendTid;
	public int tid;
	public int thid;
	public String title;
	public int fsid;
	public String message;
	public String url_duiba;
}
