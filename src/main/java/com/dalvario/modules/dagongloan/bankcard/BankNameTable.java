package com.dalvario.modules.dagongloan.bankcard;

/**
 * 银行名称, 与 CardBinTable.CARD_BINS 按下标一一对应
 */
public class BankNameTable {
    /**
     * The order must match CARD_BINS. Inserting a name here alone shifts every bank after it.
     */
    public static final String[] BANK_NAMES = {
            "工商银行", "工商银行", "工商银行",
            "农业银行", "农业银行",
            "建设银行", "建设银行", "建设银行",
            "中国银行", "中国银行",
            "交通银行",
            "招商银行", "招商银行",
            "邮储银行", "邮储银行"
    };
}
