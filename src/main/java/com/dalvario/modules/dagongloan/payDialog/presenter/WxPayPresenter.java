/*
 * Creates WeChat Pay orders and loads the bind-card list for the payment screen, reporting to a
 * PayView. payWithWx reads paymentStatus from "extraInfo": 9 caches the response and reports the
 * status, 0 passes the parsed WxPay to showWxPay, and other values go to showPayStatus.
 * loadRepayList fetches the card list through BaseBiz2's Request and hands RepayModel items to
 * showRepayList. No loading dialog is shown here, unlike AlipayPresenter.
 */
package com.dalvario.modules.dagongloan.payDialog.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.payDialog.view.PayView;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class WxPayPresenter extends BaseBiz2<WxPay> {
    private PayView view;
    private Context context;

    public WxPayPresenter(Context context,PayView view) {
        this.context=context;
        this.view=view;
    }

    public void payWithWx(int typeLoan,int type){
        ApiConfig apiConfig = LoanApi.createWxPayOrder(typeLoan,type);
        HttpRequest.request(apiConfig, new ResponseCallback() {
            @Override
            public void onSuccess(int statusCode, String message, Object object) {

                JSONObject extraInfo = JsonUtil2.getJsonObject(object, "extraInfo");
                int status = JsonUtil2.getInt(extraInfo, "paymentStatus");
                // Parsed up front but used only when status is 0; a null result there becomes a
                // generic retry error instead of a showWxPay call.
                WxPay payResult = JsonUtil2.parseObject(object, WxPay.class);
                if(status==9){
                    OrderNumber entity = JsonUtil2.parseObject(object, OrderNumber.class);
                    if(entity!= null){
                        // Stores the whole response when it parses as an OrderNumber, so
                        // OrderNumberCache holds this reply.
                        OrderNumberCache.saveOrderCache(context,object);
                    }
                    view.showPayStatus(status);
                }else if(status==0){
                    if(payResult!=null){
                        view.showWxPay(payResult);
                    }else {
                        view.showError("请求失败，请重试");
                    }
                }else {
                    view.showPayStatus(status);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, Object object) {
                view.showError(message);
            }
        });
    }

    public void loadRepayList(){
        ApiConfig config = LoanApi.getBindCardList();
        Request(config,new Callback2() {
            // The card list arrives through onErrorWithData; failed requests go to onError and
            // reach the view as showError.
            @Override
            public void onErrorWithData(int code, String msg, Object object) {
                List list = JsonUtil2.parseList(object, RepayModel.class, new ArrayList());
                view.showRepayList(list);
            }

            @Override
            public void onError(int code, String msg) {
                view.showError(msg);
            }
        });
    }
}
