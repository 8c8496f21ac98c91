/*
 * Holds one user bank card record; BankInfoForHuifuActivity parses the server's bank list into a
 * list of these. The identity and card fields are public strings, while three boolean flags start
 * false and are reached through accessors.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.model;

public class RepayModel {

	public String id;
	public String uid;
	public String bankName;
	public String bindCardId;
	public String bankCard;
	public String bankCode;
	public String mobile;
	public String cardNo;
	public String cardMobile;
	public String modelType;
	private boolean isNotBindCard = false;
	private boolean getQuickPayType = false;
	private boolean getAliPay = false;

	public boolean isGetAliPay() {
		return getAliPay;
	}

	/**
	 * Each setter returns this so the flags can be chained on one instance.
	 */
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

	public RepayModel setIsNotBindCard(boolean isNotBindCard) {
		this.isNotBindCard = isNotBindCard;
		return this;
	}

}
