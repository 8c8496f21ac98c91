/*
 * Plain data holder pairing a bubble picture with the link it opens.
 */
package com.dalvario.dgq.jjbHome.model;

public class ActivityBubble {
	public String picture;//泡泡的图片
	public String jump_url;//点击跳转链接
}
