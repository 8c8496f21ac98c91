package com.dalvario.modules.finance.dagongloan.daka.calendarview;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * 公历日期对应的农历日(初一…三十), 每月初一显示农历月名
 */
class LunarCalendar {
    private static final String[] DAY_NAMES = {"初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
            "十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
            "廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十"};
    private static final String[] MONTH_NAMES = {"正月", "二月", "三月", "四月", "五月", "六月",
            "七月", "八月", "九月", "十月", "冬月", "腊月"};

    /**
     * month 从1开始
     */
    String getLunarDay(int year, int month, int day) {
        // GregorianCalendar months start at 0, hence month - 1. android.icu ChineseCalendar needs
        // API 24 or later.
        ChineseCalendar chinese = new ChineseCalendar(new GregorianCalendar(year, month - 1, day).getTime());
        int lunarDay = chinese.get(ChineseCalendar.DAY_OF_MONTH);
        if (lunarDay == 1) {
            // ChineseCalendar.MONTH starts at 0, so 0 maps to 正月.
            String name = MONTH_NAMES[chinese.get(ChineseCalendar.MONTH)];
            return chinese.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" + name : name;
        }
        // DAY_OF_MONTH runs from 1 to 30, so lunarDay - 1 indexes DAY_NAMES directly.
        return DAY_NAMES[lunarDay - 1];
    }
}
