/*
 * Callbacks PayBiz uses to report payment and bank-list results; the payStatue values are server
 * paymentStatus numbers other than 0, such as 9.
 */
package com.dalvario.modules.finance.dagongloan.payDialog.view;

import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;

import java.util.List;

public interface PayView {

    void showMessage(String msg);

    void showBankList(List<RepayModel> bankList);

    void onPayStatus(int payStatue);

    void onWxPaySuccess(WxPay wxPay);

    void onAlipayStatus(int payStatue);

    void onAlipayResult(String alipayInfo);

    void onAlipayError(String msg);
}
