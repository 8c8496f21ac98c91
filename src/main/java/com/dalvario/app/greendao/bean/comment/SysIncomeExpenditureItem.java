package com.dalvario.app.greendao.bean.comment;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SysIncomeExpenditureItem {
    @Id
    private Long id;
    int incomeExpenditureId;
    String incomeExpenditureDesc; // 名称
    int incomeExpenditureType;
    int needDays;

    @Generated(hash = 1748956432)
    public SysIncomeExpenditureItem(Long id, int incomeExpenditureId,
            String incomeExpenditureDesc, int incomeExpenditureType,
            int needDays) {
        this.id = id;
        this.incomeExpenditureId = incomeExpenditureId;
        this.incomeExpenditureDesc = incomeExpenditureDesc;
        this.incomeExpenditureType = incomeExpenditureType;
        this.needDays = needDays;
    }
    @Generated(hash = 1127715550)
    public SysIncomeExpenditureItem() {
    }
    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public int getIncomeExpenditureId() {
        return this.incomeExpenditureId;
    }
    public void setIncomeExpenditureId(int incomeExpenditureId) {
        this.incomeExpenditureId = incomeExpenditureId;
    }
    public String getIncomeExpenditureDesc() {
        return this.incomeExpenditureDesc;
    }
    public void setIncomeExpenditureDesc(String incomeExpenditureDesc) {
        this.incomeExpenditureDesc = incomeExpenditureDesc;
    }
    public int getIncomeExpenditureType() {
        return this.incomeExpenditureType;
    }
    public void setIncomeExpenditureType(int incomeExpenditureType) {
        this.incomeExpenditureType = incomeExpenditureType;
    }
    public int getNeedDays() {
        return this.needDays;
    }
    public void setNeedDays(int needDays) {
        this.needDays = needDays;
    }


}
