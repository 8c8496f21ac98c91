/*
 * Callbacks through which renewal request results reach the screen: messages, bank card states,
 * withhold availability, renewal success and pay statuses. RenewalFragment implements each of
 * them, and all but setPayStatusList clear its loading dialog first.
 */
package com.dalvario.modules.dagongloan.Renewal.view;

import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;

import java.util.List;

/**
 * @Description: 续期还款View
 */
public interface RenewalRepayView {
    void showMessage(String message);

    void onBankUpdateRequired();

    void onRepaymentRequired();

    void onPayConfirmed();

    void onBankCardsLoaded(List<RepayModel> bankinfoList);

    void onWithholdAvailable();

    void onWithholdUnavailable();

    void onRenewSuccess(int loanDays);

    void setPayStatusList(List<PayStatus> payStatusList);
}
