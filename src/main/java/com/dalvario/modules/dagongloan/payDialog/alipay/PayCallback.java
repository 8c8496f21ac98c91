/*
 * Receives AlipayPresenter's outcome for an order request: a payment status, the "results" string
 * when status is 0, or an error message.
 */
package com.dalvario.modules.dagongloan.payDialog.alipay;

public interface PayCallback {
    /**
     * 有返回状态
     */
    void onPayStatus(int status);

    /**
     * 需发起支付，返回支付参数
     */
    void onPaySuccess(String url);

    /**
     * 请求失败
     */
    void onPayError(String msg);
}
