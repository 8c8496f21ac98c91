/*
 * One exchange option: its amount, a 0 or 1 selection flag and a count text.
 */
package com.dalvario.zhaogongzuowang.Hongbao.model;

public class ExchangeFee {
    //选中
    public int isSelected;
    //金额
    public int money;
    //当前兑换人数
    public String exchange;
}
