/*
 * Fetches one order's detail by order ID through BaseBiz2.RequestDetail and reports it to a
 * TransactionDetailView. The entity delivered to onErrorWithData is passed to setSuccessStatus,
 * while onError passes only the message to setErrorStatus.
 */
package com.dalvario.modules.licai.Transaction.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.modules.licai.Common.Base.LcUrls;
import com.dalvario.modules.licai.Transaction.Model.TransactionEntity;
import com.dalvario.modules.licai.Transaction.view.TransactionDetailView;

public class DetailPresenter extends BaseBiz2<TransactionEntity> {
    TransactionDetailView view;


    public DetailPresenter(TransactionDetailView view) {
        this.view = view;
    }


    /**
     * 加载数据
     */
    public void loadDetail(String orderID) {

        // LcUrls.investmentByOrder embeds the order ID in the request URL.
        RequestDetail(LcUrls.investmentByOrder(orderID), new Callback2<TransactionEntity>() {

            @Override
            public void onErrorWithData(int code, String msg, TransactionEntity item) {
                view.setSuccessStatus(item);
            }

            @Override
            public void onError(int type, String message) {
                view.setErrorStatus(message);
            }
        });
    }
}
