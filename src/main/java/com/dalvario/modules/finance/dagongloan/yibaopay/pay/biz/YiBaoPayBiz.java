/*
 * Wraps two requests for YiBaoPayView: a lookup by card BIN and a payment-result request. Each
 * forwards the raw response JSON on success and the message on failure, and each uses its own
 * error callback.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.view.YiBaoPayView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class YiBaoPayBiz extends CustomBaseBiz<YiBaoPayView> {

    public YiBaoPayBiz(YiBaoPayView mvpView) {
        super(mvpView);
    }

    public void queryBankBin(String cardBin) {
        httpRequestDetail(jrApiStores.queryBankBin(cardBin), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                mvpView.queryBankBin(result.getJson());
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.queryBankBinError(msg);
            }
        });
    }

    /**
     * All five arguments go unchanged to getYiBaoPayResult; nothing is checked here, so the caller
     * must supply valid values.
     */
    public void requestYiBaoPayResult(String amount, int order_id, String bank_code, int teminal, int pay_channel) {

        httpRequestDetail(jrApiStores.getYiBaoPayResult(amount, order_id, bank_code, teminal, pay_channel), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                mvpView.setYiBaoPayResult(result.getJson());

            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.yibaoError(msg);
            }
        });
    }
}
