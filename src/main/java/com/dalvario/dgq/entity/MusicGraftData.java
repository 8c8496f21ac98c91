/*
 * Pairs a post_content string with a MusicInfo that is pre-created, so it is non-null unless
 * reassigned.
 */
package com.dalvario.dgq.entity;

/**
 * 移植过来音乐
 */
public class MusicGraftData {
	public String post_content;
	public MusicInfo musicInfo = new MusicInfo();

}
