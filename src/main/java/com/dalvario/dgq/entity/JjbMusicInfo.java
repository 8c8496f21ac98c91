package com.dalvario.dgq.entity;

/**
 * 帖子里的歌曲：歌名、歌手、播放地址、封面和歌词地址。
 */
public class JjbMusicInfo {
	public String musicName;
	public String artist;
	/**
	 * musicUrl and lyricUrl are separate addresses; either stays null if not sent.
	 */
	public String musicUrl;
	public String pic;
	public String lyricUrl;
}
