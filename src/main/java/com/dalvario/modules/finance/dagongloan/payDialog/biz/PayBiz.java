/*
 * Requests payment orders and the user's bank card list, then passes the parsed results to a
 * PayView. Both pay paths read "paymentStatus" from the response's "extraInfo" object. When it is
 * 9, the response JSON may be cached in OrderNumberCache and the status is reported. When it is 0,
 * the WeChat order object or the Alipay "results" string goes to the view. Any other status is
 * reported unchanged. payWithAlipay reads its order id from OrderNumberCache, so an order must be
 * cached before it is called.
 */
package com.dalvario.modules.finance.dagongloan.payDialog.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.payDialog.model.WxPay;
import com.dalvario.modules.finance.dagongloan.payDialog.view.PayView;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

public class PayBiz extends CustomBaseBiz<PayView> {

    private Context context;
    /**
     * Created once per PayBiz from the constructor's context, and shown only around the Alipay
     * request.
     */
    private final LcLoadingDialog loadingDialog;

    public PayBiz(Context context, PayView payView) {
        super(payView);
        this.context = context;
        loadingDialog = new LcLoadingDialog(context);
    }

    public void payWithWx(int userUseType, int payPrice) {
        httpRequestDetail(jrApiStores.createWxPayOrder(userUseType, payPrice), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                String json = result.getJson();
                // An empty response body makes no view callback at all.
                if (!TextUtil.isEmpty(json)) {
                    String extraInfo = JsonUtil2.getString(json, "extraInfo");
                    int paymentStatus = JsonUtil2.getInt(extraInfo, "paymentStatus");
                    // Parsed before the status is checked, but used only in the status 0 branch.
                    WxPay wxPay = JsonUtil2.parseObject(json, WxPay.class);
                    if (paymentStatus == 9) {
                        OrderNumber number = JsonUtil2.parseObject(json, OrderNumber.class);
                        // The cache is written only when the response parses as an OrderNumber,
                        // and the full JSON string is saved.
                        if (number != null) {
                            OrderNumberCache.saveOrderCache(context, json);
                        }
                        mvpView.onPayStatus(paymentStatus);
                    } else if (paymentStatus == 0) {
                        if (wxPay != null) {
                            mvpView.onWxPaySuccess(wxPay);
                        } else {
                            mvpView.showMessage("请求失败，请重试");
                        }
                    } else {
                        mvpView.onPayStatus(paymentStatus);
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showMessage(errMsg);
            }
        });
    }

    public void loadBankList() {
        // Falls back to user id 0 when no id is stored.
        int userId = PreferenceStore.getInstance().get("dgduserid", 0);
        httpRequestDetail(jrApiStores.getUserBankList(userId), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                List<RepayModel> mList = new ArrayList<>();
                String json = result.getJson();
                mList = JsonUtil2.parseList(json, RepayModel.class, mList);
                mvpView.showBankList(mList);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showMessage(errMsg);
            }
        });
    }

    public void payWithAlipay(int userUseType) {
        // The order id comes from OrderNumberCache, so an order must already be cached there.
        OrderNumber orderNumber = OrderNumberCache.loadOrderNumber();
        loadingDialog.show("正在支付...", false);
        httpRequestDetail(jrApiStores.getalipayInfo(orderNumber.id, userUseType), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                // Dismissed in both callbacks, so the dialog closes however the request ends.
                loadingDialog.dismiss();
                String extraInfo = JsonUtil2.getString(result.getJson(), "extraInfo");
                int paymentStatus = JsonUtil2.getInt(extraInfo, "paymentStatus");
                if (paymentStatus == 9) {
                    OrderNumber number = JsonUtil2.parseObject(result.getJson(), OrderNumber.class);
                    if (number != null) {
                        OrderNumberCache.saveOrderCache(context, result.getJson());
                    }
                    mvpView.onAlipayStatus(paymentStatus);
                } else if (paymentStatus == 0) {
                    // Passed to the view as a raw string with no parsing.
                    String alipayInfo = JsonUtil2.getString(result.getJson(), "results");
                    mvpView.onAlipayResult(alipayInfo);
                } else {
                    mvpView.onAlipayStatus(paymentStatus);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                loadingDialog.dismiss();
                mvpView.onAlipayError(errMsg);
            }
        });
    }
}
