/*
 * Declares callbacks that push messages, warnings, notices, generic results and order details to
 * an implementing view.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.view;

import com.dalvario.modules.dagongloan.model.OrderNumber;

public interface OrderView {

    void showMessage(String string);

    void showWarning(String warn);
    void showNotice(String notice);
    /**
     * The data argument is typed as Object, so implementers must cast it themselves.
     */
    void onResult(String type, Object data, int status, String message);
    void onDataReceived(Object data);
    void showOrderInfo(OrderNumber order, int tab);
}
