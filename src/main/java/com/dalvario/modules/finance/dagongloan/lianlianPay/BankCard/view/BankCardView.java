/*
 * Callbacks that deliver the supported-bank list, the BIN-check outcome and error messages to the
 * screen.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.view;

import com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.Model.SupporBank;

import java.util.List;

public interface BankCardView {
    void getBankListData(List<SupporBank> data);
    void bindCardSupport(String results);
    void bindCardNotSupport(String errorMsg);
    void showToast(String msg);
}
