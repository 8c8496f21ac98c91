/*
 * Plain holder of sign-in result numbers, including sign counts, level and share fields, all
 * public ints except the string modelType.
 */
package com.dalvario.dgq.entity;

public class RegiestrationResultInfo {
	public int integralNumber;
	public int startDate;
	public int endDate;
	public String modelType;
	public int id;
	public int updateTime;
	public int todaySignCount;
	public int signWeek;
	public int signNumber;
	public int uid;
	public int signL1;
	public int signL2;
	public int signL3;
	public int lastSignType;
	public int signSharePm;
	public int signShareAm;
	public int dailySharePm;
	public int dailyShareAm;
}
