package com.dalvario.modules.licai.BindInfo.model;

/**
 * 支持的银行: 名称, 图标和限额
 */
public class ChooseBankEntity {
    public int id;
    public String bankName;
    /**
     * Limits are kept as text, so parse them before comparing amounts.
     */
    public String bankIcon;
    //单笔限额
    public String singleLimit;
    //单日限额
    public String dayLimit;
    //富友银行编码
    public String fuyouBankCode;
}
