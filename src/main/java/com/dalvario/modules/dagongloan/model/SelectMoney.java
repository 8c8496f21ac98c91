package com.dalvario.modules.dagongloan.model;

/**
 * 借款选项数据: 本金、到账金额、利息、管理费、审核费、借款天数和还款日
 */
public class SelectMoney {
    /**
     * principal is text and is compared as text in getAmountLabel. The amounts and fees are
     * doubles.
     */
    public String principal;
    public double paymentAccout;
    public double interest;
    public double mangeFee;
    public double vettingFee;
    public int loanDays;
    public String dueDay;
}
