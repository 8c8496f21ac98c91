package com.dalvario.zhaogongzuowang.Hongbao.model;

/**
 * 兑换记录model
 */

public class ExchangeLog  {

    /**
     * One exchange request as listed in the exchange log. The times are kept as strings.
     */
    public int id;
    public String uid; //用户id
    public int money;  //金额
    public String mobile; //手机号
    public int status; //1处理中2完成3失败
    public int exchangeSuccess; //兑换成功
    public int exchangeFailure; //兑换失败
    public String completeTime; //完成时间
    public String createTime; //申请时间
    public String modifyTime; //修改时间
}
