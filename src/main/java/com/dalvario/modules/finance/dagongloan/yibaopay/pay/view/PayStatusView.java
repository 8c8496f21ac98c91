/*
 * Callbacks through which LianLianPayBiz reports payment status, order refresh results, errors and
 * navigation.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay.view;

public interface PayStatusView {

    void showPayResult(String results, String result, String statue);

    void isOrderSuccess(int errorCode);

    void showToast(String msg);

    void goSelectFragment();
}
