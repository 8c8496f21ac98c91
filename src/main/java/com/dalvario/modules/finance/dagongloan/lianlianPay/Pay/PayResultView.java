/*
 * Callbacks from the pay logic: payment status, order check, navigation and errors.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.Pay;

public interface PayResultView {
    void showPayResult(String result, String errMsg, String payType);

    void isOrderSuccess(int result);

    void goSelectFragment();

    void showToast(String msg);
}
