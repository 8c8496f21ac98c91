package com.dalvario.common.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期显示
 */
public class DateUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 资讯时间（毫秒）显示为距现在多久：一分钟内“刚刚”，一小时内“N分钟前”，一天内“N小时前”，
     * 今年内“MM-dd”，更早“yyyy-MM-dd”。晚于当前的时间按“刚刚”显示。
     */
    public static String showTime(long timeMillis) {
        return showTime(timeMillis, System.currentTimeMillis());
    }

    static String showTime(long timeMillis, long nowMillis) {
        // Future times give a negative diff and show as "刚刚".
        long diff = nowMillis - timeMillis;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            // Truncated: 119 seconds gives "1分钟前".
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            // Exactly 24 hours already gives a date, not "24小时前".
            return diff / HOUR + "小时前";
        }
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(nowMillis);
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        // The years are compared in the default time zone.
        String pattern = now.get(Calendar.YEAR) == time.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timeMillis));
    }
}
