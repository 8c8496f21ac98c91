/*
 * Implemented by both bank-card screens, each of which passes itself to SupportBankPresenter.
 * Results are split into card supported, card not supported, bank list and plain message.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard.view;

import com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model.SupporBank;

import java.util.List;

public interface BindCardView {
    void bindCardNotSupport(String str);

    void bindCardSupport(String str);

    void getBankListData(List<SupporBank> list);

    void showToast(String str);
}
