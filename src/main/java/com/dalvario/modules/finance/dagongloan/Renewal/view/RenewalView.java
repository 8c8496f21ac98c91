/*
 * Callbacks through which the renewal logic reports back to its screen: the pay status list, which
 * pay dialog to open, a finished delay, a message, or cards needing rebinding.
 */
package com.dalvario.modules.finance.dagongloan.Renewal.view;

import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;

import java.util.List;

public interface RenewalView {

    void setPayStatusList(List<PayStatus> payStatus);

    void onNeedPayDialogSigned();

    void onNeedPayDialog();

    void onDelaySuccess(int type);

    void onMessage(String message);

    void onSignRequired();

    /**
     * 获取还款银行列表
     */
    void onBankCardListLoaded(List<RepayModel> repayModels);

    void onBankUpdateNeedRebind();

}
