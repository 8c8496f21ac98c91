/*
 * Presenter that sends three independent order and payment requests through httpRequestDetail and
 * forwards each outcome to OrderView. queryLianLianPayResult reads the pay type from
 * PreferenceStore and the order id from OrderNumberCache at the moment it is called. queryOrder
 * passes the parsed OrderNumber and the result's error code to the view, and queryYiBaoPayResult
 * forwards the raw JSON. Each request reports failure through a different view method.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.OrderView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

public class PayResultPresenter extends CustomBaseBiz<OrderView> {
    public PayResultPresenter(OrderView orderView) {
        super(orderView);
    }

    public void queryLianLianPayResult(String order, int cash_coupon_id, int isExtension) {
        // The cached order is read when the request is built, so an order must already be stored
        // in OrderNumberCache. The pay type falls back to an empty string if it was never saved.
        Observable api = jrApiStores.getLianLianPayResult(order, PreferenceStore.getInstance().get("PayType", ""), OrderNumberCache.loadOrderNumber().id,
                cash_coupon_id, isExtension);
        httpRequestDetail(api, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // The view gets the error string, the raw JSON and the error code, and decides for
                // itself what the result means.
                mvpView.onResult(result.getErrorStr(), result.getJson(), result.getErrorCode(), result.getErrorStr());
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                mvpView.showWarning(errorMsg);
            }
        });
    }

    public void queryOrder() {
        Observable api = jrApiStores.getOrder();
        httpRequestDetail(api, new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber data, Result result) {
                handleOrder(data, result);
            }

            // Reachable only from this callback. It writes nothing to any cache and passes the
            // error code on with the order.
            public void handleOrder(OrderNumber orderNumber, Result result) {
                mvpView.showOrderInfo(orderNumber, result.getErrorCode());
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                mvpView.showNotice(errorMsg);
            }
        });
    }

    public void queryYiBaoPayResult(String orderNumber,
                                    int order_type,
                                    String smsCode,
                                    int cash_coupon_id,
                                    int isExtension) {
        Observable api = jrApiStores.getYiBaoPayConfirm(orderNumber,
                order_type, smsCode, cash_coupon_id, isExtension);
        httpRequestDetail(api, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // Only the raw JSON is forwarded; the view interprets the confirmation.
                mvpView.onDataReceived(result.getJson());
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                mvpView.showMessage(errorMsg);
            }
        });
    }


}
