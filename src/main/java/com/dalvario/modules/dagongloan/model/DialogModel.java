package com.dalvario.modules.dagongloan.model;

import java.io.Serializable;

/**
 * 省市选择列表的一项, 也用作选中的地区结果
 */
public class DialogModel implements Serializable {
    /**
     * Serializable so a selected item can travel in an Intent extra or Bundle. formWithHold is
     * false unless set.
     */
    public String provincesid;
    public String cityid;
    public String ProvinceCode;
    public String CityCode;
    public String description;
    /** 在省(或城市)列表中的位置 */
    public int position;
    /** 列表类别(联系人关系列表为 "ContactsTitle") */
    public String modelType;
    /** 是否从代扣银行卡页打开 */
    public boolean formWithHold;
}
