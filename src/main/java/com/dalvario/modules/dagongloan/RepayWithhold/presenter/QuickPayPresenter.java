/*
 * Drives a two-step quick payment. sendVerifyCode asks the server for an SMS code and tells the
 * view once the reply arrives. queryQuickPay then submits the same amount, order number, pay type
 * and bank id together with that code. The payment reply is checked for extraInfo.remainder: when
 * it is empty, the results string goes to getQuickPayData, otherwise the remainder text is shown
 * in a dialog instead. Errors go to showToast for the code request and to showPayError for the
 * payment.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.view.QuickPayView;
import com.dalvario.modules.dagongloan.api.LoanApi;

import org.json.JSONObject;

public class QuickPayPresenter extends BaseBiz2<FashionStatue> {

    private QuickPayView view;

    public QuickPayPresenter(QuickPayView view) {
        this.view=view;
    }

    public void sendVerifyCode(String payMoney, String orderNumber, int payType, int quickPayBankId) {
        Request(LoanApi.sendSmsForQuickPay(payMoney, orderNumber, payType, quickPayBankId), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The reply contents are ignored; reaching this callback is treated as the code
                // having been sent.
                view.sendSuccess();
            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        });
    }

    public void queryQuickPay(String payMoney, String orderNumber, String verifyCode, int payType, int quickPayBankId) {
        Request(LoanApi.quickPay(payMoney, orderNumber, verifyCode, payType, quickPayBankId), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                JSONObject jsonObject = JsonUtil2.getJsonObject(data, "extraInfo");
                String remainder = JsonUtil2.getString(jsonObject, "remainder");
                if (TextUtil.isEmpty(remainder)) {
                    String results = JsonUtil2.getString(data, "results");
                    view.getQuickPayData(results);
                } else {
                    view.showDialog(remainder);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.showPayError(msg);
            }
        });

    }

}
