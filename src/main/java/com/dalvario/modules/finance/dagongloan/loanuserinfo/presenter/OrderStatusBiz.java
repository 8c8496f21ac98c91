package com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.OrderStatusView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONObject;

/**
 * 手机号二次验证: 发送短信验证码、提交验证码(得到订单的新状态)、放弃并关闭订单
 */
public class OrderStatusBiz extends CustomBaseBiz<OrderStatusView> {
    private Context context;

    public OrderStatusBiz(OrderStatusView mvpView, Context context) {
        super(mvpView);
        this.context = context;
    }

    public void sendCode(String mobile) {
        // The type is always "carrier" here, so this code is sent for the carrier check.
        httpRequestDetail(jrApiStores.getSendPhoneCode(mobile, "carrier"), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                mvpView.sendCodeSucess();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setMessage(errorStr);
            }
        });
    }

    public void submitCode(String code) {
        // This is the same endpoint as CaptchaBiz.submitCaptcha, but without a loading dialog.
        // status is 0 when results or status is missing or not JSON.
        httpRequestDetail(jrApiStores.submitCarrierCaptcha(code), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                int status = 0;
                try {
                    status = new JSONObject(result.getJson()).getJSONObject("results").optInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mvpView.isSuccess(status);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setMessage(errorStr);
            }
        });
    }

    public void closeOrder(int orderId) {
        httpRequestDetail(jrApiStores.getCloseOrder(orderId), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The cached order is overwritten with null only after the server confirms the
                // close. On failure the cache is kept and the page only gets the message.
                OrderNumberCache.saveOrderCache(context, null);
                mvpView.closeOrderSucess();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setMessage(errorStr);
            }
        });
    }
}
