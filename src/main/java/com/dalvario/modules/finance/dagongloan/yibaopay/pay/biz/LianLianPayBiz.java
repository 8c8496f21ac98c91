/*
 * Drives a payment-status screen through PayStatusView with three independent requests, each sent
 * via the inherited httpRequestDetail and jrApiStores and each reporting back to the view.
 * queryLianLianStatus reads the payment result for the order id held in OrderNumberCache.
 * fetchOrder refreshes that cache and, unless FashionStatue.Builder().isXq is set, copies its
 * extraInfo flags into the shared QuotaModel singleton. loadSelectMoneyData caches selection data
 * and sets FashionStatue.Builder().isInterest. queryLianLianStatus dereferences the cached order
 * directly, so an order must already be cached when it is called.
 */
package com.dalvario.modules.finance.dagongloan.yibaopay.pay.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.yibaopay.pay.view.PayStatusView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LianLianPayBiz extends CustomBaseBiz<PayStatusView> {

    /**
     * Passed to OrderNumberCache and SelectMoneyCache whenever a response is saved.
     */
    private Context context;

    public LianLianPayBiz(Context context, PayStatusView mvpView) {
        super(mvpView);
        this.context = context;
    }

    public void queryLianLianStatus() {

        // The id comes from whatever OrderNumberCache holds at call time, so this reports on the
        // most recently cached order.
        httpRequestDetail(jrApiStores.getLianLianPayStatue(OrderNumberCache.loadOrderNumber().id), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                String results = JsonUtil2.getString(result.getJson(), "results");
                // Only result code "02000003" carries detail: resp_desc and resp_code are read
                // from extraInfo and passed on, while every other code reaches the view with two
                // empty strings.
                if ("02000003".equals(results)) {
                    JSONObject extraInfo = JsonUtil2.getJsonObject(result.getJson(), "extraInfo");
                    String resp_desc = JsonUtil2.getString(extraInfo, "resp_desc");
                    String resp_code = JsonUtil2.getString(extraInfo, "resp_code");
                    mvpView.showPayResult(results, resp_desc, resp_code);
                } else {
                    mvpView.showPayResult(results, "", "");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }
        });
    }


    public void fetchOrder() {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // The cache is written before isOrderSuccess is called, so the view's handler
                // already sees the new order.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                if (!(FashionStatue.Builder().isXq)) {
                    applyExtraInfo(result.getJson());
                }
                // Zero signals success; onFailure passes its own code instead.
                mvpView.isOrderSuccess(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 4 is handled as an empty result, not an error: the cache is cleared,
                // QuotaModel is reset unless isXq is set, and no toast appears. Either way the
                // view receives the code.
                if (code == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                    if (!(FashionStatue.Builder().isXq)) {
                        applyExtraInfo(null);
                    }
                } else {
                    mvpView.showToast(msg);
                }
                mvpView.isOrderSuccess(code);
            }
        });
    }

    /**
     * Null input resets the QuotaModel flags and messages, so after code 4 no previous values remain.
     */
    private void applyExtraInfo(Object obj) {
        if (obj != null) {
            QuotaModel quotaModel = QuotaModel.get();
            // When extraInfo is missing, no QuotaModel field changes, unlike the null-input case.
            JSONObject extraInfo = JsonUtil2.getJsonObject(obj, "extraInfo");
            if (extraInfo != null) {
                // A present upMethod sets the flag and rebuilds upMessage; an absent or JSON-null
                // one clears the flag but keeps the previous message list.
                if (!extraInfo.isNull("upMethod")) {
                    quotaModel.setUpMethod(extraInfo.optBoolean("upMethod"));
                    JSONObject upMessageObj = JsonUtil2.getJsonObject(extraInfo, "upMessage");
                    List<String> upMessageList = new ArrayList<>();
                    if (upMessageObj != null) {
                        // Keys are read by position: an upMessage with three entries yields
                        // part_1, part_2, part_3 in order, and a missing part_N is added as an
                        // empty string.
                        for (int i = 1; i <= upMessageObj.length(); i++) {
                            upMessageList.add(upMessageObj.optString("part_" + i));
                        }
                    }
                    quotaModel.setUpMessage(upMessageList);
                } else {
                    quotaModel.setUpMethod(false);
                }
                // Tri-state: 0 when absent or null, 1 when true, 2 when false; message is copied
                // only when isMention is present.
                if (!extraInfo.isNull("isMention")) {
                    boolean isMetion = extraInfo.optBoolean("isMention");
                    String full_k = extraInfo.optString("message");
                    quotaModel.setMessage(full_k);
                    if (isMetion) {
                        quotaModel.setIsMention(1);
                    } else {
                        quotaModel.setIsMention(2);
                    }
                } else {
                    quotaModel.setIsMention(0);
                }
            }
        } else {
            QuotaModel.get().reset();
        }
    }

    public void loadSelectMoneyData() {
        httpRequestDetail(jrApiStores.getSelectMoneyData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // Cache and isInterest are both set before the view switches fragments, so the new
                // fragment can read them.
                SelectMoneyCache.saveSelectMoney(context, result.getJson());
                boolean is_frist_loan_order = JsonUtil2.getBoolean(result.getJson(), "is_frist_loan_order");
                FashionStatue.Builder().isInterest = is_frist_loan_order;
                mvpView.goSelectFragment();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }
        });
    }
}
