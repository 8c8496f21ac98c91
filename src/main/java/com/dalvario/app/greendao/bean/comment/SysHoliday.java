package com.dalvario.app.greendao.bean.comment;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SysHoliday {
    @Id
    private Long id;
    private String h_date;
    private int ot_type_code;
    private String remark;


    @Generated(hash = 1665138510)
    public SysHoliday(Long id, String h_date, int ot_type_code, String remark) {
        this.id = id;
        this.h_date = h_date;
        this.ot_type_code = ot_type_code;
        this.remark = remark;
    }
    @Generated(hash = 1147589418)
    public SysHoliday() {
    }


    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public String getH_date() {
        return this.h_date;
    }
    public void setH_date(String h_date) {
        this.h_date = h_date;
    }
    public int getOt_type_code() {
        return this.ot_type_code;
    }
    public void setOt_type_code(int ot_type_code) {
        this.ot_type_code = ot_type_code;
    }
    public String getRemark() {
        return this.remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

}
