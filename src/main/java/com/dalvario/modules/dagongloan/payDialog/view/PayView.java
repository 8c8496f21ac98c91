/*
 * Screen contract for WeChat payment: WxPayPresenter calls it with the payment status, the WxPay
 * order, an error text or the card list.
 */
package com.dalvario.modules.dagongloan.payDialog.view;

import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;

import java.util.List;

public interface PayView {
    void showPayStatus(int status);

    void showWxPay(WxPay payResult);

    void showError(String msg);

    void showRepayList(List<RepayModel> models);
}
