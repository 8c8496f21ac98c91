package com.dalvario.modules.licai.Main.Model;

/**
 * 债权查看: 订单对应的一笔借款
 */
public class ZqShowEntity {
    /**
     * backLimit counts months. Amounts and identifiers are strings as received.
     */
    public int id;
    //姓名
    public String bName;
    //身份证号
    public String bIdCard;
    //借款用途
    public String useTo;
    //借款金额
    public String bMoney;
    //借款期限(月)
    public String backLimit;
    //电子协议
    public String agreementUrl;
}
