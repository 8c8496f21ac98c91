package com.dalvario.modules.licai.CashPostal.Model;

/**
 * 可取出(提现)的订单, 也用于按订单号查询的投资详情
 */
public class CashPostalEntity {
    //0:未领取
    public int state;
    /**
     * All money and rate values are strings. state is the only numeric status, and 0 means not
     * collected yet.
     */
    public String orderId;
    public String productName;
    //可取出金额
    public String repayMoney;
    public String repayTime;
    //本金
    public String baseMoney;
    //收益
    public String profitMoney;
    //年化收益率
    public String rate;
    //续投状态
    public String continueStatus;
    //投资金额
    public String amount;
    public String outPutMonery;
    public String orderTime;
    public String startTime;
    public String endTime;
    public String payType;
}
