/*
 * Queries the server for a payment's final status and reports it to a PayResultView as one of four
 * result codes. The order id comes from OrderNumberCache, and the flag picks the WeChat or the
 * Alipay query. The callback maps the answer: paymentStatus 0 inside extraInfo caches the response
 * and gives 1, and any other status gives 2. Failure codes 19 or 4 give 3, and every other failure
 * gives 4 with the server message.
 */
package com.dalvario.app.wxapi;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONObject;

public class PayResultBiz extends CustomBaseBiz<PayResultView> {

    /**
     * Used only to save the order cache when the queried status is 0.
     */
    private Context context;

    public PayResultBiz(PayResultView mvpView, Context context) {
        super(mvpView);
        this.context = context;
    }

    /**
     * 查询支付状态
     * @param usedWeiXinPay 是否使用微信支付
     * @param code 支付返回码
     */
    public void requestPayResult(boolean usedWeiXinPay, int code) {

        // 获取缓存中保存的订单号
        final OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();

        // 根据支付方式,查询对应的支付结果
        httpRequestDetail(usedWeiXinPay ? jrApiStores.getWxOrder(orderNumber.id, code)
                : jrApiStores.getalipayResult(orderNumber.id, code), new OnRequestCallback<Object>() {
            @Override public void onSuccess(Object o, Result result) {

                JSONObject json = JsonUtil2.getJsonObject(result.getJson(), "extraInfo");

                if (JsonUtil2.getInt(json, "paymentStatus") == 0) {
                    //保存最新的借款信息,订单号
                    OrderNumberCache.saveOrderCache(context, result.getJson());
                    mvpView.getPayResult(1, "");
                } else {
                    mvpView.getPayResult(2, "");
                }
            }

            @Override public void onFailure(int code, String message) {
                if (code == 19 || code == 4) {
                    mvpView.getPayResult(3, "");
                } else {
                    mvpView.getPayResult(4, message);
                }
            }
        });
    }
}
