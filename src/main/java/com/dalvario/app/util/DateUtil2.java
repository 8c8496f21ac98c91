/*
 * Static date helpers built on SimpleDateFormat, mostly with the "yyyy-MM-dd" pattern, plus
 * weekday conversion, month length and a Chinese lunar date from ICU's ChineseCalendar. Each call
 * makes its own formatter, except getCurrentYearMonth, which formats the static currentDate and
 * stores the text in the static formattedDate. The parsing helpers catch failures and return a
 * fallback (null, 0 or 1), while formatTimestamp lets its error propagate. lunarDateOf produces
 * the array that formatLunarDate turns into text, and getWeekdayIndex produces the numbers that
 * getWeekdayName names.
 */
package com.dalvario.app.util;

import android.annotation.SuppressLint;
import android.icu.util.ChineseCalendar;
import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期，时间等字符串处理类。
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil2 {
	static String monthPattern = "MM";
	static String yearPattern = "yyyy";
	static String yearMonthPattern = "yyyy-MM";
	static String formattedDate = "";
	/**
	 * Set once when the class loads and never refreshed, so getCurrentYearMonth reports the month
	 * in which the class was loaded.
	 */
	static Date currentDate = new Date();

	/**
	 * 获取当前年月
	 */
	public static String getCurrentYearMonth() {
		formattedDate = new SimpleDateFormat(yearMonthPattern)
				.format(currentDate);
		return formattedDate;
	}

	/**
	 * 获取当前日期
	 * 
	 * @return
	 */
	public static String getCurrentDate() {
		String date = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.format(new Date());
		} catch (Exception e) {
		}
		return date;
	}

	/**
	 * 获取当前时间
	 * 
	 * @return
	 */
	public static String getCurrentTime() {
		String time = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HHmm");
			time = sdf.format(new Date());
		} catch (Exception e) {
		}
		return time;
	}

	public static String formatDate(Date date) {
		String partternDate = "yyyy-MM-dd";
		return new SimpleDateFormat(partternDate).format(date);
	}

	public static int getWeekdayIndex(Date date) {
		if (date == null) {
			return 1;
		}
		// Calendar numbers Sunday 1 to Saturday 7. Subtracting 1 and indexing here gives Monday 1
		// to Sunday 7: Sunday becomes index 0 and so 7, and Wednesday (4) becomes index 3 and so
		// 3. A null date counts as Monday.
		int mapper[] = new int[] { 7, 1, 2, 3, 4, 5, 6 };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		int index = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (index < 0) {
			index = 0;
		}
		return mapper[index];
	}

	/**
	 * 将毫秒时间戳格式化输出 yyyy-MM-dd HH:mm:ss
	 * 
	 * @param timestamp
	 * @return
	 */
	public static String formatTimestamp(String timestamp) {

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		// Expects epoch milliseconds as decimal text. Anything else throws NumberFormatException.
		Long longTS = new Long(timestamp);
		return dateFormat.format(new Date(longTS));
	}

	/**
	 * 将字符串转成Date类型
	 * 
	 * @param dateStr String 格式日期
	 * @return Date 目标格式的日期
	 */
	public static Date parseDate(String dateStr) {
		Date result = null;
		String pattern = "yyyy-MM-dd";
		SimpleDateFormat dateFmt = new SimpleDateFormat(pattern);
		try {
			result = dateFmt.parse(dateStr);
			return result;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 比较两个日期的大小
	 * 
	 * @return int
	 */
	public static int compareDates(String dateStart, String dateEnd) {
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {

			Date one = sdf.parse(dateStart);
			Date two = sdf.parse(dateEnd);
			// Returns 1 when dateStart is earlier, -1 when it is later, and 0 when they are equal
			// or when either string fails to parse, which is the reverse of compareTo.
			if (one.getTime() > two.getTime()) {
				return -1;
			} else if (one.getTime() < two.getTime()) {
				return 1;
			} else {
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;
	}

	@NonNull
	public static String formatTwoDigits(int num) {
		return (num < 10 ? "0" : "") + num;
	}

	/**
	 * Months are matched as strings, so any month outside 1 to 12 falls through to the February
	 * rule. For example, year 1900 is divisible by 100 but not by 400 and gets 28, while 2000 gets
	 * 29.
	 */
	public static int getDaysInMonth(int year, int month) {
		String[] big = { "1", "3", "5", "7", "8", "10", "12" };
		String[] seatsmall = { "4", "6", "9", "11" };
		List list = Arrays.asList(big);
		List slist = Arrays.asList(seatsmall);
		if (list.contains(String.valueOf(month))) {
			return 31;
		}
		if (slist.contains(String.valueOf(month))) {
			return 30;
		}
		if (year <= 0) { // 年份不大于0时按闰年处理
			return 29;
		}
		// 年份不为零的情况下,年份能被四整除而不能被100整除,或者能被400整除即是闰年
		if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
			return 29;
		}
		return 28;
	}

	/**
	 * 获取日期字符串中的年份
	 * 
	 * @param dateStart
	 * @return int
	 */
	public static int getYear(String dateStart) {
		Date date = null;
		int year = 0;
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			date = sdf.parse(dateStart);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			year = calendar.get(Calendar.YEAR);
		} catch (ParseException e) {
			e.printStackTrace();
			return 0;
		}

		return year;
	}

	public static int getMonth(String dateStart) {
		Date date = null;
		Calendar calendar = Calendar.getInstance();
		int month = 1;
		String format = "yyyy-MM-dd";
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		try {
			date = sdf.parse(dateStart);
			calendar.setTime(date);
			// Calendar.MONTH counts from 0, hence the +1. On a parse failure the method returns 1.
			month = calendar.get(Calendar.MONTH) + 1;

		} catch (ParseException e) {
			e.printStackTrace();
		}

		return month;
	}

	/**
	 * 根据数字获取对应的星期名称，1为周一,7为周日,其他返回null.
	 * 
	 * @return 星期名称
	 */
	public static String getWeekdayName(int index) {
		String weekday = null;
		switch (index) {
		case 1:
			weekday = "周一";
			break;
		case 2:
			weekday = "周二";
			break;
		case 3:
			weekday = "周三";
			break;
		case 4:
			weekday = "周四";
			break;
		case 5:
			weekday = "周五";
			break;
		case 6:
			weekday = "周六";
			break;
		case 7:
			weekday = "周日";
			break;
		}
		return weekday;
	}

	/**
	 * 公历日期对应的农历：{农历月(1-12), 农历日(1-30), 闰月为1否则为0}
	 */
	public static int[] lunarDateOf(Date date) {
		ChineseCalendar lunar = new ChineseCalendar();
		lunar.setTime(date);
		// ICU's MONTH is 0-based like Calendar's, hence the +1. IS_LEAP_MONTH is 1 in a leap month
		// and 0 otherwise.
		return new int[] { lunar.get(ChineseCalendar.MONTH) + 1,
				lunar.get(ChineseCalendar.DAY_OF_MONTH),
				lunar.get(ChineseCalendar.IS_LEAP_MONTH) };
	}

	/**
	 * 把 lunarDateOf 的结果写成中文，例如 {1, 12, 0} 为 "正月十二"，闰月前加 "闰"。
	 */
	public static String formatLunarDate(int[] lunar) {
		String[] months = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
		String[] tens = { "初", "十", "廿", "三" };
		String[] digits = { "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		int day = lunar[1];
		String dayText;
		if (day == 10) {
			dayText = "初十";
		} else if (day == 20) {
			dayText = "二十";
		} else if (day == 30) {
			dayText = "三十";
		} else {
			// Days other than 10, 20 and 30 are split into a tens prefix and a unit digit: day 21
			// gives tens[2] "廿" plus digits[0] "一", making "廿一", and day 3 gives "初三". The
			// multiples of 10 are handled above because digits has no zero entry.
			dayText = tens[day / 10] + digits[day % 10 - 1];
		}
		// Months 11 and 12 read as 冬 and 腊. The indexing assumes a month of 1 to 12 and a day of 1
		// to 30, as lunarDateOf produces.
		return (lunar[2] == 1 ? "闰" : "") + months[lunar[0] - 1] + "月" + dayText;
	}
}
