/*
 * Requests Alipay order data for the cached order and sends the reply to a PayCallback. payOrder
 * reads the order id from OrderNumberCache, shows a loading dialog and sends the request, and both
 * callbacks dismiss the dialog first. The paymentStatus inside "extraInfo" picks the path: 9
 * refreshes the cache and reports the status, 0 hands the "results" string to onPaySuccess, and
 * any other value is reported as a status.
 */
package com.dalvario.modules.dagongloan.payDialog.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.payDialog.alipay.PayCallback;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;

import org.json.JSONObject;

public class AlipayPresenter extends BaseBiz2 {

    private final PayCallback alipayView;
    private final Context context;
    private final LcLoadingDialog loadingDialog;

    public AlipayPresenter(PayCallback alipayView, Context context) {
        this.alipayView = alipayView;
        this.context=context;
        loadingDialog=new LcLoadingDialog(context);
    }

    public void payOrder(int typePay) {
        // Expects an order to be cached already; its id goes into the request along with typePay.
        OrderNumber number = OrderNumberCache.loadOrderNumber();
        ApiConfig api = LoanApi.getAlipayOrderInfo(number.id, typePay);
        loadingDialog.show("正在支付...", false);
        HttpRequest.request(api, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Object object) {
                loadingDialog.dismiss();
                JSONObject extraInfo = JsonUtil2.getJsonObject(object, "extraInfo");
                int status = JsonUtil2.getInt(extraInfo, "paymentStatus");
                if (status == 9) {
                    OrderNumber orderNumber = JsonUtil2.parseObject(object, OrderNumber.class);
                    // The whole response object is cached, not the parsed OrderNumber; parsing
                    // only checks that it yields one.
                    if (orderNumber != null) OrderNumberCache.saveOrderCache(context,object);
                    alipayView.onPayStatus(status);
                } else if (status == 0) {
                    String results = JsonUtil2.getString(object, "results");
                    alipayView.onPaySuccess(results);
                } else {
                    alipayView.onPayStatus(status);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Object object) {
                loadingDialog.dismiss();
                alipayView.onPayError(message);
            }
        });
    }
}
