/*
 * Callbacks the payment screen implements to show payment results, order-status outcomes and
 * messages.
 */
package com.dalvario.modules.dagongloan.lianlianPay.Pay;

public interface PayResultView {
    public void goSelectFragment();
    public void showPayResult(String resultCode,String errMsg,String languageType);
    public void showToast(String toastText);
    public void isOrderSuccess(int result);
}
