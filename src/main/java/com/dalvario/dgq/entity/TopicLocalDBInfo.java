package com.dalvario.dgq.entity;

/**
 * 本地保存的圈子状态：新帖数和置顶显示标记。
 */
public class TopicLocalDBInfo {
	public int newPostCount;
	/**
	 * Both default to 0 until read from the local store.
	 */
	public int showTop;
}
