/*
 * Public-field holder for a period summary: date bounds, days as text, hours, salary and basic
 * hours.
 */
package com.dalvario.modules.xiaoshigong.Statistics.model;

public class XsgTotalData {
    public String M_day_from;
    public String M_day_to;
    public String Days;
    public float Hour;
    public float Salary;
    //基本工时
    public float basic_Hour = 0;
}
