package com.dalvario.zhaogongzuowang.Hongbao.view;

import com.dalvario.zhaogongzuowang.Hongbao.model.MoneyTotal;

/**
 * 话费兑换界面
 */
public interface FeeView {
    void showMessage(String message);

    void onExchangeSuccess(MoneyTotal total);

    /**
     * total may be null, which means loading failed and the error page is shown.
     */
    void showMoneyTotal(MoneyTotal total);
}
