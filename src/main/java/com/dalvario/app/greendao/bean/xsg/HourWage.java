package com.dalvario.app.greendao.bean.xsg;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class HourWage {
    @Id private Long id;

    String remark;
    float hour_salary;// 时薪
    String guid;
    int backup;

    @Generated(hash = 612528747)
    public HourWage(Long id, String remark, float hour_salary, String guid,
            int backup) {
        this.id = id;
        this.remark = remark;
        this.hour_salary = hour_salary;
        this.guid = guid;
        this.backup = backup;
    }

    @Generated(hash = 1277397126)
    public HourWage() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public float getHour_salary() {
        return this.hour_salary;
    }

    public void setHour_salary(float hour_salary) {
        this.hour_salary = hour_salary;
    }

    public String getGuid() {
        return this.guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public int getBackup() {
        return this.backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }




}
