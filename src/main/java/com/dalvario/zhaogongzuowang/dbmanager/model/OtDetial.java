/*
 * Maps one row of ot_detail through ActiveAndroid's Model, holding one day's overtime and leave
 * record with minutes, pay rates and remarks. Minute counts are stored, and getOtHour and
 * getLeaveHour turn them into hours on each call. getLeaveTypeId replaces a 0 type with 2, while
 * the other getters and setters store and return values unchanged.
 */
package com.dalvario.zhaogongzuowang.dbmanager.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

/***
 * 功能: 加班详情数据
 */
@Table(a = "ot_detail")
public class OtDetial extends Model {

    /**
     * ot_date and backup are the two columns marked k=true; ot_date starts as "" rather than null.
     */
    @Column(a = "ot_date",k=true)
    String ot_date = "";
    @Column(a = "base_salary")
    float base_salary;
    @Column(a = "hour_salary")
    float hour_salary;
    @Column(a = "shift")
    int shift;
    @Column(a = "ot_type_code")
    int ot_type_code;
    @Column(a = "ot_minute")
    float ot_minute;
    @Column(a = "add_date")
    String add_date;
    String ot_month;

    float otHour;

    @Column(a = "ot_multiple")
    float ot_multiple;
    @Column(a = "ot_remark")
    String ot_remark = "";
    @Column(a = "leave_mins")
    float leave_mins;
    @Column(a = "leave_type_id")
    int leave_type_id;
    @Column(a = "leave_remark")
    String leave_remark;
    float leaveHour;
    @Column(a = "leave_hour_salary")
    float leave_hour_salary;

    /**
     * Starts as "", so a row saved without setUpdateDate stores an empty string.
     */
    @Column(a = "update_date")
    String update_date = "";
    @Column(a = "backup", k = true)
    int backup;

    public String getOtDate() {
        return ot_date;
    }

    public void setOtDate(String ot_date) {
        this.ot_date = ot_date;
    }

    public float getBaseSalary() {
        return base_salary;
    }

    public void setBaseSalary(float base_salary) {
        this.base_salary = base_salary;
    }

    public float getHourSalary() {
        return hour_salary;
    }

    public void setHourSalary(float hour_salary) {
        this.hour_salary = hour_salary;
    }

    public float getOtMinute() {
        return ot_minute;
    }

    public void setOtMinute(float ot_minute) {
        this.ot_minute = ot_minute;
    }

    public int getShift() {
        return shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    public int getOtTypeCode() {
        return ot_type_code;
    }

    public void setOtTypeCode(int ot_type_code) {
        this.ot_type_code = ot_type_code;
    }

    public float getOtMultiple() {
        return ot_multiple;
    }

    public void setOtMultiple(float ot_multiple) {
        this.ot_multiple = ot_multiple;
    }

    public String getOtRemark() {
        return ot_remark;
    }

    public void setOtRemark(String ot_remark) {
        this.ot_remark = ot_remark;
    }

    /**
     * Rewrites 0 to 2 in the field itself, so a row loaded with leave_type_id 0 returns 2 and
     * stores 2 if saved after this call; 0 can never come back from this getter.
     */
    public int getLeaveTypeId() {
        if (leave_type_id == 0) {
            leave_type_id = 2;
        }
        return leave_type_id;
    }

    public void setLeaveTypeId(int leave_type_id) {
        this.leave_type_id = leave_type_id;
    }

    public float getLeaveMins() {
        return leave_mins;
    }

    public void setLeaveMins(float leave_mins) {
        this.leave_mins = leave_mins;
    }

    public String getLeaveRemark() {
        return leave_remark;
    }

    public void setLeaveRemark(String leave_remark) {
        this.leave_remark = leave_remark;
    }

    public float getLeaveHourSalary() {
        return leave_hour_salary;
    }

    public void setLeaveHourSalary(float leave_hour_salary) {
        this.leave_hour_salary = leave_hour_salary;
    }

    public String getUpdateDate() {
        return update_date;
    }

    public void setUpdateDate(String update_date) {
        this.update_date = update_date;
    }

    public int getBackup() {
        return backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

    /**
     * Computed from ot_minute on every call, so it always follows the stored minutes, e.g. 90
     * minutes gives 1.5 hours.
     */
    public float getOtHour() {
        return ot_minute / 60f;
    }

    /**
     * Same conversion for leave, e.g. leave_mins 30 gives 0.5 hours.
     */
    public float getLeaveHour() {
        return leave_mins / 60f;
    }

    public String getAdd_date() {
        return add_date;
    }

    public void setAdd_date(String add_date) {
        this.add_date = add_date;
    }

    public String getOt_month() {
        return ot_month;
    }

    public void setOt_month(String ot_month) {
        this.ot_month = ot_month;
    }
}
