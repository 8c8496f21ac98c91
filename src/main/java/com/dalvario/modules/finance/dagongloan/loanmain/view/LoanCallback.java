/*
 * Callbacks that switch a loan view among loading, error, empty and content states, or refresh it.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

public interface LoanCallback {

    void showLoading();

    void showLoadingMessage(String message);

    void showErrorMessage(String message);

    void hideLoading();

    void showEmpty();

    void showEmptyMessage(String message);

    void showContent();

    void refresh();

}
