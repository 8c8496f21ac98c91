/*
 * Holder for post_content, with sList kept as a raw string and isanonymity as an int.
 */
package com.dalvario.dgq.entity;

/**
 * 移植过来
 */
public class PostGraftData {
	public String post_content;
	public String sList;
	public int isanonymity;


}
