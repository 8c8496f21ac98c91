package com.dalvario.modules.dagongloan.bankcard;

/**
 * 借记卡卡号前 6 位(卡 BIN), 与 BankNameTable.BANK_NAMES 按下标一一对应; 表里没有的卡由用户自己填写银行名称
 */
public class CardBinTable {
    /**
     * CARD_BINS[i] pairs with BANK_NAMES[i], for example "622848" at index 3 with 农业银行. Both
     * arrays must keep the same length and order.
     */
    public static final String[] CARD_BINS = {
            "622202", "622208", "621226",
            "622848", "622845",
            "621700", "622700", "436742",
            "601382", "621661",
            "622262",
            "622588", "621483",
            "622188", "621799"
    };
}
