package com.dalvario.dgq.entity;

/**
 * 创建圈子的条件检查结果，各项为 1 表示满足：等级、当日创建次数、票数。
 */
public class JjbTownLimitEntity {
	/**
	 * Int flags default to 0, so a missing key counts as not met.
	 */
	public int check_rank;
	public int check_day_create;
	public int check_vote_number;
}
