package com.dalvario.modules.xiaoshigong.calendar.model;

/**
 * 小时工明细的一行：日期、星期、时薪、金额、备注、工作时长，都已格式化为文字
 */
public class MingxiEntity {
    /**
     * All fields are set once in the constructor and have only getters. The values are already
     * formatted text, so views show them without conversion.
     */
    private String date;
    private String week;
    private String money_hour;
    private String money_all;
    private String content;
    private String time_all;

    public MingxiEntity(String date, String week, String money_hour, String money_all, String content, String time_all) {
        this.date = date;
        this.week = week;
        this.money_hour = money_hour;
        this.money_all = money_all;
        this.content = content;
        this.time_all = time_all;
    }

    public String getDate() {
        return date;
    }

    public String getWeek() {
        return week;
    }

    public String getMoney_hour() {
        return money_hour;
    }

    public String getMoney_all() {
        return money_all;
    }

    public String getContent() {
        return content;
    }

    public String getTime_all() {
        return time_all;
    }
}
