package com.dalvario.modules.licai.LianLianAndProtocol.model;

/**
 * 债权信息: 一笔借款
 */
public class ZqinfoEntity {
    public int id;
    //借款用途
    public String loanPurpose;
    /**
     * Amount and rate are strings. loanTerm counts months, not days.
     */
    public String applicationIDLocal;
    //合同金额
    public String loanAmount;
    //年利率
    public String yearlyLoanRate;
    //期限(月)
    public String loanTerm;
    public String customerNameLocal;
}
