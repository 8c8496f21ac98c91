/*
 * Groups two YearBillData entries, home and statistical, which the constructor creates so neither
 * starts null; YearBillData is a non-static inner class, so each instance needs an enclosing
 * TriggerNotice.
 */
package com.dalvario.app.entity;

/**
 * 是否弹窗提前选择
 */
public class TriggerNotice {
    public YearBillData home;
    public YearBillData statistical;

    public TriggerNotice() {
        home = new YearBillData();
        statistical = new YearBillData();
    }

    public class YearBillData {
        // 描述
        public String desc;
        public boolean is_own_bill;

        // 跳转外链URL
        public String jump_url;
    }
}
