package com.dalvario.modules.licai.lcComments.model;

/**
 * 产品详情; 提示列表也用它放一条提示
 */
public class LcCommEntity {
    public int id;
    public String productName;
    public String productIDIn9F;
    //年化收益率
    public String annualizedYield;
    //期限
    public int deadline;
    //期限单位
    public int deadlineUnit;
    //起投金额
    public String minInvestamt;
    //续投状态
    public String continueStatus;
    public String tipsTitle;
}
