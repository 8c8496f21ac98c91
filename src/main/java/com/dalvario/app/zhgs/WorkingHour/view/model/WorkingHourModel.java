package com.dalvario.app.zhgs.WorkingHour.view.model;

/**
 * 综合工时某月的标准工时：月份名称和小时数。
 */
public class WorkingHourModel {
    /**
     * This is the month's name as text, kept as given.
     */
    public String month;
    /** 标准工时，单位小时 */
    public float money;

    public WorkingHourModel(String month, float money) {
        this.month = month;
        this.money = money;
    }
}
