package com.dalvario.dgq.entity;

import com.dalvario.dgq.entity.enums.MusicPlayerStatus;

/**
 * 音乐帖字段
 */

public class MusicInfo {
	/** songName 音乐名字*/
	public String songName;
	/** artistName*/
	public String artistName;
	/** Post当前页精细图 */
	public String album_pic;
	/** Post当前页Up图 */
	public String pic;
	/** 歌曲Id（服务器用） */
	public String songId;
	/** 歌曲地址*/
	public String songLink;
	/** 当前播放标记(暂用在Up音乐)*/
	public int playThid;
	/** 当前UI状态，对应枚举状态*/
	public MusicPlayerStatus musicPlayerStatus;
	/** 点赞的TID*/
	public int tid;
	/** 歌词*/
	public String lyric;

	/**
	 * May return null because this field has no default value.
	 */
	public MusicPlayerStatus getMusicPlayerStatus() {
		return musicPlayerStatus;
	}

}
