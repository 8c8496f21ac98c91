/*
 * Presenter for a two-step quick payment: sendQuickSmsCode asks the server to send a verification
 * code for a bill and card, and quickPay then submits that code with the same interest and coupon
 * arguments. On success, quickPay branches on the response's extraInfo.remainder. Each step
 * reports failure through its own view method.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.QuickPayView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

public class QuickPayPresenter extends CustomBaseBiz<QuickPayView> {
    public QuickPayPresenter(QuickPayView v) {
        super(v);
    }

    /**
     * 发送快捷支付短信验证码
     */
    public void sendQuickSmsCode(String billNo, String cardNo, int interest, int coupon_user_id) {
        Observable api = jrApiStores.getQuickSmsCode(billNo, cardNo, "00", interest, coupon_user_id);
        httpRequestDetail(api, new OnRequestCallback<Object>() {

            @Override
            public void onSuccess(Object data, Result result) {
                // Success carries no data; the view only learns that the code was sent, so it can
                // move on to entry.
                mvpView.sendSuccess();
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                mvpView.showToast(errorMsg);
            }
        });
    }

    public void quickPay(String billNo, String smsCode, String version, int interest, int coupon_user_id) {
        Observable api = jrApiStores.getQuickPay(billNo, smsCode, version, "00", "web",
                interest, coupon_user_id);
        httpRequestDetail(api, new OnRequestCallback<Object>() {

            @Override
            public void onSuccess(Object data, Result result) {
                // When TextUtil.isEmpty finds remainder empty, the view receives the "results"
                // status instead. For example, a remainder of "50" leads to showDialog("50"), and
                // no remainder leads to getQuickPayData with the status string.
                String remainder = JsonUtil2.getString(JsonUtil2.getJsonObject(result.getJson(), "extraInfo"), "remainder");
                if (TextUtil.isEmpty(remainder)) {
                    String orderStatus = JsonUtil2.getString(result.getJson(), "results");
                    mvpView.getQuickPayData(orderStatus);
                } else {
                    mvpView.showDialog(remainder);
                }
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {

                // Payment failures go to showPayError, separate from SMS failures, which go to
                // showToast.
                mvpView.showPayError(errorMsg);
            }
        });
    }
}
