package com.dalvario.modules.finance.dagongloan.repayment.view;

import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;

import java.util.List;

public interface RepaymentView
{
    void showProgress();

    void hideProgress();

    void showMessage(String msg);

    /**
     * 展示要还款的列表
     */
    void showRepayList(List<RepayModel> repayList);

    /**
     * 展示可续期列表
     */
    void showRenewList(List<RepayModel> renewList);

    void showRepayStatus(int status);
}
