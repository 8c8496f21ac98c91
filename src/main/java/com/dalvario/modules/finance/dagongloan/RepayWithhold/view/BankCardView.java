/*
 * Declares callbacks that hand bank lists, a bind-card result string, province lists, an SMS-code
 * signal and toast messages to an implementing view.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;

import java.util.List;

public interface BankCardView {
    void getBankListData(List<BankListModel> result);

    void getBindCardData(String result);

    void showToast(String msg, int code, int type);

    void getProviceCitysData(List<Province> result);

    /**
     * Takes no arguments, so it only signals that the event happened.
     */
    void getSmsCode();
}
