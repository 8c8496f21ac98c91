package com.dalvario.common.utils;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

/**
 * News times read as "刚刚", "N分钟前", "N小时前", then "MM-dd" this year and "yyyy-MM-dd" before.
 */
public class DateUtilTest {

    private static long at(int year, int month, int day, int hour, int minute, int second) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the milliseconds and every field not set below, so equal arguments always
        // give equal times.
        calendar.clear();
        // Calendar months are zero-based.
        calendar.set(year, month - 1, day, hour, minute, second);
        return calendar.getTimeInMillis();
    }

    @Test
    public void showTimeRelativeToNow() {
        long now = at(2019, 6, 14, 12, 0, 0);
        assertEquals("刚刚", DateUtil.showTime(at(2019, 6, 14, 11, 59, 1), now));
        // a time after now (clock skew) also reads as just now
        assertEquals("刚刚", DateUtil.showTime(at(2019, 6, 14, 12, 5, 0), now));
        assertEquals("1分钟前", DateUtil.showTime(at(2019, 6, 14, 11, 59, 0), now));
        // 59 minutes 59 seconds still reads in minutes; exactly 60 minutes switches to hours.
        assertEquals("59分钟前", DateUtil.showTime(at(2019, 6, 14, 11, 0, 1), now));
        assertEquals("1小时前", DateUtil.showTime(at(2019, 6, 14, 11, 0, 0), now));
        assertEquals("23小时前", DateUtil.showTime(at(2019, 6, 13, 12, 0, 1), now));
        // Exactly 24 hours back leaves the relative forms and shows the date.
        assertEquals("06-13", DateUtil.showTime(at(2019, 6, 13, 12, 0, 0), now));
        assertEquals("01-01", DateUtil.showTime(at(2019, 1, 1, 0, 0, 0), now));
        assertEquals("2018-12-31", DateUtil.showTime(at(2018, 12, 31, 23, 0, 0), now));
    }
}
