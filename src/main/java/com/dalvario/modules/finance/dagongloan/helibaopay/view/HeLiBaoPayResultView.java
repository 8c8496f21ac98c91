package com.dalvario.modules.finance.dagongloan.helibaopay.view;

import com.dalvario.modules.dagongloan.model.OrderNumber;

/**
 * 合利宝支付结果页: 支付结果码、当前订单和出错的回调
 */
public interface HeLiBaoPayResultView {
    /**
     * code is the server payload as text, or "" when there is none.
     */
    void payResult(String code);

    void getOpenOrderSuccess(OrderNumber order);

    void error(String msg);

    void openError(int code, String msg);
}
