package com.dalvario.dgq.util;

import android.annotation.SuppressLint;

import com.dalvario.app.util.DateUtil2;

import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

/**
 * Static state here is shared by every caller: lastResult is overwritten by most methods, and now
 * and calendar are captured once when the class loads.
 */
@SuppressLint("SimpleDateFormat") public class DateUtils
{

	/**
	 * 'dd' pattern formatter
	 */
	static String dayPattern = "dd";

	/**
	 * 'MM' pattern formatter
	 */
	static String monthPattern = "MM";

	/**
	 * 'MM.dd' pattern formatter
	 */
	static String monthDayPattern = "MM.dd";

	/**
	 * 'yyyy' pattern formatter
	 */
	static String yearPattern = "yyyy";

	/**
	 * 'yyyy-MM' pattern formatter
	 */
	static String yearMonthPattern = "yyyy-MM";

	/**
	 * 'yyyy-MM-dd hh:mm:ss'  formatter
	 */
	static String dateTimePattern = "yyyy-MM-dd hh:mm:ss";

	static String lastResult = "";

	/**
	 * Fixed at class load, so currentYear, currentYearNumber and getCurrentYearMonth report the
	 * load-time date, not the moment of the call.
	 */
	static Date now = new Date();

	static Calendar calendar = Calendar.getInstance();
	
	private static final String[] holidays={
		"0101*元旦",
		"0214 情人节",
		"0308 妇女节",
		"0312 植树节",
		"0315 消费者权益日",
		"0401 愚人节",
		"0501*劳动节",
		"0504 青年节",
		"0509 郝维节",
		"0512 护士节",
		"0601 儿童节",
		"0701 建党节",
		"0801 建军节",
		"0808 父亲节",
		"0816 燕衔泥节",
		"0910 教师节",
		"0928 孔子诞辰",
		"1001*国庆节",
		"1006 老人节",
		"1024 联合国日",
		"1111 光棍节",
		"1225 圣诞节",
	};
	  
	/**
	 * Groups are month, day, a space or '*' marker, and the name; for "0101*元旦" they are "01",
	 * "01", "*", "元旦".
	 */
	private static final Pattern holidayPattern = Pattern.compile("^(\\d{2})(\\d{2})([\\s\\*])(.+)$");

	/**
	 * return year text in 'yyyy' format
	 *
	 * @return text in 'yyyy' format
	 */
	public static String currentYear()
	{
		lastResult = new SimpleDateFormat(yearPattern).format(now);
		return lastResult;
	}

	/**
	 * return year text in 'yyyy' format
	 *
	 * @return text in 'yyyy' format
	 */
	public static String currentYearText()
	{
		lastResult = new SimpleDateFormat(yearPattern).format(now);
		return lastResult;
	}

	/**
	 * return the year as a number
	 *
	 * @return year parsed from 'yyyy' format
	 */
	public static int currentYearNumber()
	{
		lastResult = new SimpleDateFormat(yearPattern).format(now);
		return Integer.valueOf(lastResult);
	}

	/**
	 * translate to date string in 'yyyy-MM-dd' format
	 *
	 * @param time  seconds (10-digits type)
	 */

	public static String formatDateFromSeconds(String time)
	{

		// Appending "000" turns seconds into milliseconds as text, e.g. "1400000000" becomes
		// 1400000000000; non-numeric input throws NumberFormatException.
		String longtime = time + "000";
		long lt = new Long(longtime);
		Date date = new Date(lt);
		lastResult = new SimpleDateFormat("yyyy-MM-dd").format(date);
		return lastResult;
	}

	/**
	 * describe a time given in seconds (10-digits type) relative to now
	 */
	public static String formatDateTimeFromSeconds(String time)
	{

		String longtime = time + "000";
		long lt_rel = new Long(longtime);
		long lt_abs = lt_rel;
		Date date = new Date(lt_abs);
		lastResult = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);

		// Offsets follow the "yyyy-MM-dd HH:mm:ss" layout: year 0-4, month 5-7, day 8-10, hour
		// 11-13.
		String year = lastResult.substring(0, 4);
		String month = lastResult.substring(5, 7);
		String day = lastResult.substring(8, 10);
		String hour = lastResult.substring(11, 13);
		lastResult = describeRelativeTime(year, month, day, hour);

		return lastResult;
	}

	/**
	 * @param text text in "yyyyMMdd" format
	 */
	public static Date parseCompactDate(String text)
	{
		// On a parse failure the current date is returned rather than null, so callers such as
		// addDays silently fall back to today.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat sdf=new SimpleDateFormat("yyyyMMdd");
		try
		{
			date = sdf.parse(text);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;

	}

	/**
	 * @param text text in "yyyy-MM-dd" format
	 * @return return date
	 */

	public static Date parseDate(String text)
	{
		// Returns null when the text does not parse; formatYear, formatMonth, formatDayOfMonth and
		// dayCountBetween pass that result straight to format or getTime.
		Date date = null;
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		try
		{
			date = sdf.parse(text);
		} catch (ParseException e)
		{
			e.printStackTrace();
		}
		return date;

	}


	public static String formatYear(String text)
	{
		Date date = parseDate(text);
		lastResult = new SimpleDateFormat("yyyy").format(date);
		return lastResult;
	}

	/**
	 * describe relative day relative to today
	 * 
	 * @param year
	 *            year , like "2024"
	 * @param month
	 *            month , like "01" or "12"
	 * @param day
	 *            day , like "01" or "31"
	 */
	public static String describeRelativeDay(String year, String month,String day) {
		String s, curDateTime;
		int dayDiff;

		curDateTime=new SimpleDateFormat(dateTimePattern ).format(new java.util.Date());

        String curYear=curDateTime.substring(0, 4);
        String curMonth=curDateTime.substring(5, 7);
        String curDay=curDateTime.substring(8, 10);

        // 3 is a sentinel that lands in the default branch whenever the year or month differs from
        // the current one.
        dayDiff=3;
        if(curYear.equals(year) && curMonth.equals(month))
        {
            dayDiff=Integer.parseInt(curDay)-Integer.parseInt(day);
        }
		switch (dayDiff) {
		case 0:
			// Today yields an empty prefix so the caller shows only the time.
			s = "" ;
			break;
		case 1:
			s = "昨天";
			break;

		default:
			s = Integer.parseInt(month)+"-" + Integer.parseInt(day);
			break;
		}

		return s;
	}

	public static String describeRelativeTime(String year, String month,
			String day, String hour) {
		String s, curDay, curDateTime;
		int dayDiff;
		curDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		curDay = curDateTime.substring(8, 10);

		String hourNow =curDateTime.substring(11, 13);

		// Only days of month are subtracted; month and year are ignored, so the same day number in
		// an earlier month reads as today.
		dayDiff = Integer.parseInt(curDay) - Integer.parseInt(day);


		switch (dayDiff) {
		case 0:
			// Whole-hour difference; a time later today gives a negative count such as "-2小时前".
			int hourDiff=Integer.parseInt(hourNow)-Integer.parseInt(hour);
			if(hourDiff==0)
				s = "刚刚";
			else
				s = hourDiff+ "小时前";
			break;
		case 1:
			s = "昨天";
			break;
		case 2:
			s = "前天";
			break;
		default:
			s = Integer.parseInt(year) + "年" + Integer.parseInt(month) + "月"
					+ Integer.parseInt(day) + "日";
			break;
		}

		return s;
	}
	
	public static String formatRelativeTimeOfDay(int time)
    {
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = null;
        try
        {
            String temp = sdf.format(new Timestamp(secondsToMillis(time)));
            s  = temp.substring(11,16);
            String month = temp.substring(5, 7);
            String day = temp.substring(8, 10);
            	String monthDay=describeRelativeDay(temp.substring(0, 4),month,day);
            // A "-" means the default "M-d" branch, which replaces the time; today and yesterday
            // keep "HH:mm" appended.
            if(monthDay.contains("-"))
            {
            	s=monthDay;
            }
            else
            {
            	s=monthDay+s;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return s;
    }

	/**
	 * return time text relative to today, like "yesterday".
	 * 
	 * @param time
	 *            unix time in seconds
	 */
	public static String formatRelativeTimestamp(String  time)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String s = null;
		try
		{
			String longtime = time + "000";
			long lt = new Long(longtime);
			Date date = new Date(lt);

			lastResult = sdf.format(date);

			s = lastResult.substring(11,16);
			s = describeRelativeDay(lastResult.substring(0, 4), lastResult.substring(5, 7), lastResult.substring(8, 10)) + s;

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return s;
	}

	/**
	 * generate a timestamp with a length which equals to 12, you can use this
	 * method with your widget,like notification.
	 * 
	 * @return text in 'yyMMddHHmmss' format.
	 */
	public static String compactTimestamp()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyMMddHHmmss");
		return sdf.format(new java.util.Date());
	}

	/**
	 * generate a timestamp in Chinese
	 * 
	 * @return text in 'yyyy年MM月dd日HH时mm分ss秒' format.
	 */
	public static String chineseTimestamp()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy年MM月dd日HH时mm分ss秒");
		return sdf.format(new java.util.Date());
	}

	/**
	 * return today's date in 'yyyy-MM-dd' format.
	 */
	public static String todayDate()
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		try
		{
			date = sdf.format(new java.util.Date());
		}
		catch (Exception e)
		{
		}
		return date;
	}

	public static String randomizedUnixTime()
	{
		// Adds 0 to 9 seconds to the current Unix time, giving a value in [now, now + 9].
		int random = (int) (Math.random() * 10);
		return "" + ((System.currentTimeMillis() / 1000) + random);
	}

	/**
	 * translate to yyyy-MM-dd formatter.
	 */
	public static String formatDate(Date date)
	{
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * translate to yyyyMMdd formatter.
	 */
	public static String formatCompactDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(date);
	}

	public static String addDays(String startDate, int qty){
		// Dashes are stripped so "2020-01-31" parses as "yyyyMMdd"; plus 1 day gives "2020-02-01".
		startDate = startDate.replaceAll("-", "");
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(parseCompactDate(startDate));
		calendar.add(Calendar.DAY_OF_MONTH, qty);
		return formatDate(calendar.getTime());
	}

	/**
	 * calculating duration in days between two dates in "yyyy-MM-dd" format.
	 */
	public static long daysBetween(String date1,String date2)
	{
		SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;
		long span = 0;
		try {
			d1 = myFormatter.parse(date1);
			d2 = myFormatter.parse(date2);
			// Division by 86400000 is rounded to absorb daylight-saving shifts; an unparsable input
			// leaves span at 0, the same as equal dates.
			span = Math.round((d2.getTime()-d1.getTime())/(24*60*60*1000.0));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return span;
	}

	/**
	 * convert a text in "yyyy-MM-dd" format to "MM" format.
	 *
	 * @param text a text in "yyyy-MM-dd" format
	 * @return text in "MM" format.
	 */
	public static String formatMonth(String text)
	{
		lastResult = new SimpleDateFormat(monthPattern).format(parseDate(text));
		return lastResult;
	}

	/**
	 * convert a text in "yyyy-MM-dd" format to "dd" format.
	 *
	 * @param text text in "yyyy-MM-dd" format
	 * @return text in "dd" format
	 */
	public static String formatDayOfMonth(String text)
	{
		lastResult = new SimpleDateFormat(dayPattern).format(parseDate(text));
		return lastResult;
	}

	/**
	 * translate date to text with yyyy-MM-dd format.
	 */
	public static String formatIsoDate(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}
	
	public static String formatYearMonthChinese(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月") ;
		return sdf.format(date);
	}
	
	public static Date parseYearMonth(String yearMonth) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月"); 
		Date ret = null;
		try {
			ret = sdf.parse(yearMonth);//返回一个date类型
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static String weekdayOf(String date) {
		Date dateTemp = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat simpleDateformat = new SimpleDateFormat("E");
		try {
			dateTemp = sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// If parsing failed, dateTemp is still null when it reaches format.
		return simpleDateformat.format(dateTemp);
	}
	
	public static int compareDates(String date1, String date2) {

		// Expects "yyyy年MM月dd日" text; any failure makes the dates compare as equal (0).
		DateFormat df = new SimpleDateFormat("yyyy年MM月dd日");
		try {
			Date dt1 = df.parse(date1);
			Date dt2 = df.parse(date2);
			if (dt1.getTime() > dt2.getTime()) {
				// "date1 is later than date2";
				return 1;
			} else if (dt1.getTime() < dt2.getTime()) {
				// "date1 is earlier than date2";
				return -1;
			} else {
				// "date1 equals date2";
				return 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return 0;

	}

	/**
	 * format data like this "03月14日·正月十二" with lunar
	 */
	public static String formatMonthDayWithLunar(Date time) {
		SimpleDateFormat monDay = new SimpleDateFormat("MM月dd日");
		String lunarDate = DateUtil2.formatLunarDate( DateUtil2.lunarDateOf(time));

		return monDay.format(time) + "·" + lunarDate;
	}
	
	/**
	 * Mutates the caller's Calendar: its day of month is left at the first or last day.
	 */
	public static String formatMonthBoundary(Calendar calendar, boolean End) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		if (!End) {
			calendar.set(Calendar.DAY_OF_MONTH, 1);
		} else {
			calendar.set(Calendar.DAY_OF_MONTH,
					calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		}
		return sdf.format(calendar.getTime());
	}
	
	public static int daysInMonth(int year, int monthOfYear) {
		// monthOfYear is 0-based like Calendar.MONTH, so 1 means February; values outside 0..11
		// return -1.
		switch (monthOfYear + 1) {
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;

		case 2:
			boolean isLeap = false;

			// Gregorian rule: 2000 has 29 days in February, 1900 has 28.
			if (year % 4 == 0) {
				if (year % 100 == 0) {
					if (year % 400 == 0) {
						isLeap = true;
					}
				} else {
					isLeap = true;
				}
			}
			return isLeap ? 29 : 28;

		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			return 31;
		}
		return -1;
	}
	
	/**
	 * translate from seconds(10 digits) to mill-seconds(13 digits)
	 * 
	 * @param seconds
	 *            datetime formated seconds(10 digits)
	 * @return mill-seconds(13 digits)
	 */
	public static long secondsToMillis(int seconds) {
		// The long literal keeps the multiplication from overflowing int; 1400000000 becomes
		// 1400000000000.
		return seconds * 1000L;
	}
	
	/**
	 * return year and month text in 'yyyy-MM' format
	 */
	public static String getCurrentYearMonth() {  
		lastResult = new SimpleDateFormat(yearMonthPattern).format(now);
		return lastResult;
	}
	
	/**
	 * 当前时间
	 */
	public static Date currentDate() {
		return new Date(System.currentTimeMillis());
	}
	
	
	
	
	public static String formatElapsed(Date compareDate) {
		try{
		    Date now = currentDate();
		    return formatDuration(millisBetween(compareDate,now));
	    }catch(Exception e){
	    	// Any exception, such as a null date, yields an empty string.
	    	return "";
	    }
	}
	
	
	/**
	 * @param bigDate 大的日期
	 * @param smallDate 小的日期
	 */
	public static long millisBetween(Date smallDate, Date bigDate) {
		long result = 0;
		try{
			// A null argument throws here and is caught, so the result is 0, the same as equal
			// dates.
			result = bigDate.getTime() - smallDate.getTime();
		}catch(Exception ex){
			//中间的过程若有异常，则直接返回0
		}
		return result;
	}
	
	public static long millisSince(Date compareDate) {
		long result = 0;
		try{
			Date now = currentDate();
			result = millisBetween(compareDate,now);
	    }catch(Exception ex){
	    	//中间的过程若有异常，则直接返回0
	    }
	    
	    return result;
	}

	
	/**
	 * mill-seconds(13 digits) 格式化成时分秒
	 * 
	 * @param mis 毫秒数
	 */
	public static String formatDuration(Long mis) {   
			Integer s1000 = 1000; 
			Integer s60 = 60; 
			Integer s24 = 24;
			// 86400000 still fits in an Integer; mis is a Long, so the divisions below are done in
			// long.
			Integer dtime = s1000 * s60 * s60 * s24;  
			Integer htime = s1000 * s60 * s60;  
			Integer mtime = s1000 * s60;  
			Integer stime = s1000;  
			Long day = mis / dtime;  
			Long hour = (mis - day * dtime) / htime;  
			Long min = (mis - day * dtime - hour * htime) / mtime;  
			Long sec = (mis - day * dtime - hour * htime - min * mtime) / stime;  
			Long ms = mis - day * dtime - hour * htime - min * mtime - sec * stime;  
			StringBuffer sb = new StringBuffer();
			
			// Zero units are skipped: 90061001 ms gives "1天1小时1分1秒1毫秒", and 0 or a negative value
			// gives "".
			if (day > 0) {  
				sb.append(day+"天");
			}  
			
			if (hour > 0) {  
				sb.append(hour+"小时");
			}  
			
			if (min > 0) {  
				sb.append(min+"分");
			}  
			
			if (sec > 0) {  
				sb.append(sec+"秒");
			}  
			
			if (ms > 0) {  
				sb.append(ms+"毫秒");
			}

			return sb.toString();  
    }   
	
	public static int dayCountBetween(String  start,String  end){
		Date startDate=parseDate(start);
		Date endDate=parseDate(end);
		long different =endDate. getTime()-startDate. getTime();
		 long secondsInMilli = 1000;
		    long minutesInMilli = secondsInMilli * 60;
		    long hoursInMilli = minutesInMilli * 60;
		    long daysInMilli = hoursInMilli * 24;

		    // Rounds to the nearest day, so a span cut short by a daylight-saving change still
		    // counts whole days.
		    long elapsedDays = Math.round((double) different / daysInMilli);
		    return (int) elapsedDays;
	}

}
