/*
 * Declares callbacks reporting a quick-pay send success, result data, dialogs, payment errors and
 * toasts to a view.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

public interface QuickPayView {
    void sendSuccess();

    void getQuickPayData(String result);

    void showDialog(String msg);

    void showPayError(String msg);

    void showToast(String msg);
}
