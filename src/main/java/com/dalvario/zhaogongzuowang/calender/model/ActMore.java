package com.dalvario.zhaogongzuowang.calender.model;

/**
 * 计算日历下面加班多的那个方块圆点
 * 内部的方块
 */
public class ActMore {
    /**
     * Uses the same type values as CalItem.type.
     */
    public int type;//类型(加班、出勤、签到、休假)
}
