/*
 * Pairs a lower and an upper SelectMoney bound; both start null.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.model;

import com.dalvario.modules.dagongloan.model.SelectMoney;

public class MoneyRange {

    public SelectMoney minMoney;
    public SelectMoney maxMoney;
}
