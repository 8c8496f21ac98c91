/*
 * Holds one bank card record: public string fields that a parsed card list fills in, and three
 * flags that start false and change only through their setters. Each setter returns the same
 * instance, so calls can be chained, e.g. new
 * RepayModel().setGetAliPay(true).setIsNotBindCard(false).
 */
package com.dalvario.modules.dagongloan.RepayWithhold.model;

public class RepayModel {
	//银行卡号
	public String bankCard;
	//银行卡标识
    public String bankCode;
    //银行名称
    public String bankName;
    //绑卡id
    public String bindCardId;
    //手机号
    public String cardMobile;
    //银行卡号
    public String cardNo;
    public String id;
    public String uid;

	//是否未绑定银行卡
	private boolean isNotBindCard=false;
	//是否快捷支付
	private boolean getQuickPayType=false;
	//是否支付宝支付
	private boolean getAliPay=false;

    public boolean isGetAliPay() {
        return getAliPay;
    }

    public RepayModel setGetAliPay(boolean getAliPay) {
        this.getAliPay = getAliPay;
        return this;
    }

    public boolean isGetQuickPayType() {
        return getQuickPayType;
    }

    public RepayModel setGetQuickPayType(boolean getQuickPayType) {
        this.getQuickPayType = getQuickPayType;
        return this;
    }

    public boolean isNotBindCard() {
        return isNotBindCard;
    }

    public RepayModel setIsNotBindCard(boolean notBindCard) {
        isNotBindCard = notBindCard;
        return this;
    }
}
