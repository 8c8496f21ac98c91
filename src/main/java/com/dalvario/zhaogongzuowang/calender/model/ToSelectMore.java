package com.dalvario.zhaogongzuowang.calender.model;

/**
 * The point of the page switch
 *
 */
public class ToSelectMore {
	public boolean toHourSelect;//是不是点击切换到下个小时
	/**
	 * Only meaningful when toHourSelect is true.
	 */
	public int pos;	//切换到哪个小时
}
