package com.dalvario.app.greendao.bean.xsg;

import com.dalvario.common.utils.TextUtil;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

/**
 * desc：xsg ot信息
 */
@Entity
public class OtEntity {
    @Id
    private Long id;

    private String date;// 日期
    private float hourly_wage;// 时薪
    private float work_minutes;// 工作分钟
    private String remark;// 备注
    private int backup;
    private int shift;

    @Generated(hash = 1929098964)
    public OtEntity(Long id, String date, float hourly_wage, float work_minutes,
            String remark, int backup, int shift) {
        this.id = id;
        this.date = date;
        this.hourly_wage = hourly_wage;
        this.work_minutes = work_minutes;
        this.remark = remark;
        this.backup = backup;
        this.shift = shift;
    }

    @Generated(hash = 1631267204)
    public OtEntity() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public float getHourly_wage() {
        return this.hourly_wage;
    }

    public void setHourly_wage(float hourly_wage) {
        this.hourly_wage = hourly_wage;
    }

    public float getWork_minutes() {
        return this.work_minutes;
    }

    public void setWork_minutes(float work_minutes) {
        this.work_minutes = work_minutes;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBackup() {
        return this.backup;
    }

    public void setBackup(int backup) {
        this.backup = backup;
    }

    public int getShift() {
        return this.shift;
    }

    public void setShift(int shift) {
        this.shift = shift;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OtEntity otEntity = (OtEntity) o;
        return TextUtil.equals(date, otEntity.date);
    }

    @Override
    public int hashCode() {
        return date.hashCode();
    }
}
