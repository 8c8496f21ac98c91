/*
 * Maps a card prefix to a bank name by finding its position in CardBinTable.CARD_BINS and reading
 * BankNameTable.BANK_NAMES at that same position.
 */
package com.dalvario.modules.dagongloan.bankcard;

public class BankNameLookup {

    public static String getBankName(String cardBinCheckNum) {
        String nameOfBank = "";
        cardBinCheckNum = cardBinCheckNum.replaceAll(" ", "");

        // 卡号前缀在表中的下标即银行名称的下标
        int retCode = BankNameLookup.indexOf(
                CardBinTable.CARD_BINS,
                cardBinCheckNum);


        if (retCode != -1 && retCode <= BankNameTable.BANK_NAMES.length ) {
            nameOfBank = BankNameTable.BANK_NAMES[retCode];
        }

        return nameOfBank;
    }

    /**
     * Linear exact-match search that returns the first matching index, or -1 when absent, which
     * getBankName turns into an empty name.
     */
    public static int indexOf(String[] strArray, String key) {
        int cnt = strArray.length;

        for(int i = 0; i < cnt; i++) {
            if (key.equals(strArray[i])) {
                return i;
            }
        }
        return -1;
    }
}
