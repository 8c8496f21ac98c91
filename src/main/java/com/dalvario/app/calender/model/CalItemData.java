/*
 * Groups a date range with calendar items keyed by integer, holiday strings and working-day flags.
 */
package com.dalvario.app.calender.model;

import java.util.Map;

public class CalItemData {
	public String m_start_day;
	public String date_from;
	public String date_to;
	public Map<Integer, CalItem> calItemMap;
	public Map<String, String> holidayByCalendar;
	public Map<String, Boolean> workingDay;
}
