/*
 * Callback for showing a message or a progress indicator.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

public interface MessageCallback<T> {
    void showMessage(String message);

    void showProgress();
}
