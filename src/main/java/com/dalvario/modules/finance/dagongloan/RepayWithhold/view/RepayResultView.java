/*
 * Declares callbacks for a repayment result view: delayed dialog removal, fragment navigation,
 * toasts, order status and payment outcome.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

public interface RepayResultView {
    void removeDialog(String msg, int delayTime);

    void goSelectFragment();

    void showToast(String msg);

    void isOrderSuccess(int result);

    /**
     * The isError flag lets this single method report both successful and failed payments.
     */
    void showPayResult(String vcode, String payDetail, String kefuCallback, boolean isError);
}
