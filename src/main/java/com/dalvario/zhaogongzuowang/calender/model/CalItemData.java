/*
 * Groups one calendar view's data in public fields: day items keyed by int, per-date flags and
 * strings keyed by date string, selected day strings, and a range.
 */
package com.dalvario.zhaogongzuowang.calender.model;

import java.util.ArrayList;
import java.util.Map;

/**
 * The calendar display data
 *
 */
public class CalItemData {
	public Map<Integer, CalItem> calItemList;
	public Map<String,Boolean> workingDay;
	public Map<String, String> holidayByCalendar;
	public ArrayList<String> selectDayStr;
	public String date_from;
	public String date_to;
	public	String m_start_day;//月首日
}
