package com.dalvario.zhaogongzuowang.calender;

/**
 * 日历页与所在界面之间的回调
 */
public interface CalendarListener {
    /**
     * 点了某一天(position 为格子位置)，dayAdapter 为该页的适配器
     */
    void updateDayAdapter(int positon, CalendarDayAdapter dayAdapter);

    /**
     * 该页显示出来时，交出它的适配器
     */
    void setDayAdapter(CalendarDayAdapter dayAdapter);
}
