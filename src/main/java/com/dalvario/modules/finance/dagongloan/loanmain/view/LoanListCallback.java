/*
 * Callbacks through which other code shows Response lists, toasts, errors and loading, or
 * dismisses the view.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.view;

import com.dalvario.model.Response;

import java.util.List;

public interface LoanListCallback {

    void showToast(String message);

    void showResponses(List<Response> list);

    void dismissView();

    void showLoading();

    void hideLoading();

    void showError(String message);
}
