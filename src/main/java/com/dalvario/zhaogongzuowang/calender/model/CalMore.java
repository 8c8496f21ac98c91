/*
 * Holds one public flag, isMore, with no logic of its own.
 */
package com.dalvario.zhaogongzuowang.calender.model;

/**
 * 本类为休假时候上面布局的方块
 */
public class CalMore {
	public boolean isMore;//对应CalItem里面的boolean multiselect，是否已多选中
}
