/*
 * Callbacks that a repayment screen implements for toasts, an order result code, showing the
 * payment result (optionally in a web page), removing a dialog and returning to a selection
 * fragment.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.view;

/**
 * 还款
 */
public interface RepayView {

    /** Toast提示 */
    void showToast(String error);

    void isOrderSuccess(int content);

    /** 显示还款结果*/
    void showPayResult(String payType,String payTypeUri ,String orderStause,boolean isOpenWeb);

    void removeDialog(String msg,int statues);

    void goSelectFragment();
    
}
