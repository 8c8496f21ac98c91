/*
 * Holds one calendar day's display values as public fields with no logic, where type says which
 * section (overtime, attendance, sign-in or leave) the values fill.
 */
package com.dalvario.zhaogongzuowang.calender.model;

/**
 * 该类存放的是每日数据包括签到模块加班，出勤，休假三块，三块出来的数据全在这，里面的type是为了区别加班，出勤或者休假的
 * 针对于哪一块的数据进行填充而做的一个标识
 */
public class CalItem {
    public String date;
    public int day;
    public int type;//类型(加班，出勤，签到，休假)上面布局显示的type
    public float VaTime;
    public float otTime;
    public int shift;
    public boolean remark;// 是否有备注
    public boolean multiselect;// 是否被多选选中

}
