package com.dalvario.dgq.sign.weight;

import java.util.Calendar;

/**
 * 描述：获取当月月份信息以及判断是否为闰年
 */
public class CalendarUtil {
    // 某月的天数
    private int daysInMonth = 0;
    // 某月的第一天星期几
    private int firstWeekday = 0;

    /**
     * 判断是否为闰年
     * @param year
     * @return
     */
    public boolean isLeapYear(int year) {
        // For example, 2000 and 2024 are leap years, while 1900 is not.
        if ((year % 100 == 0 && year % 400 == 0)// 整百年能被400整除的是闰年
                || (year % 100 != 0 && year % 4 == 0))// 非整百年能被4整除的为闰年
        {
            return true;
        }
        return false;
    }

    /**
     * 获取某年某月的天数
     * @param isLeapyear
     *            是否为闰年 true为闰年，否则false
     * @param month
     *            月份
     * @return month月的天数
     */
    public int getDaysInMonth(boolean isLeapyear, int month) {
        // Expects month 1 to 12. Any other value returns the previously stored daysInMonth, which
        // is 0 on a fresh instance.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;//大月的天数
                break;
            case 2:
                if (isLeapyear) {
                    daysInMonth = 29;//闰年时2月
                } else {
                    daysInMonth = 28;
                }
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;//小月的天数
                break;
        }
        return daysInMonth;
    }

    /**
     *  某月的第一个星期几
     *
     * @param year 年
     * @param month  月
     * @return
     */
    public int getFirstDayOfWeek(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // 设置为该月的第1天
        cal.set(year, month - 1, 1);
        // 获得月份的日历第一天是星期几
        firstWeekday = cal.get(Calendar.DAY_OF_WEEK) - 1;// 星期天为一周第1天
        return firstWeekday;
    }
}
