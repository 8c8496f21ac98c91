/*
 * Presenter for the repayment screen, working through state shared with other code. checkPayResult
 * asks for the quick-pay result of the order held in OrderNumberCache. queryOrder rewrites that
 * cache and fills the shared QuotaModel from the response's extraInfo. loadSelectMoney caches the
 * money-selection data and sets a flag on FashionStatue before telling the view to navigate. The
 * stored Context is used for the caches and for toasts.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.RepayResultView;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RepayWithholdPresenter extends CustomBaseBiz<RepayResultView> {
    /**
     * 上下文
     */
    private Context context;

    public RepayWithholdPresenter(Context context, RepayResultView v) {
        super(v);
        this.context = context;
    }

    public void checkPayResult(final boolean isMoney) {
        // The order id is read from the cache at call time, so queryOrder or another writer must
        // have stored an order first.
        Observable api = jrApiStores.getQuickPayResult(OrderNumberCache.loadOrderNumber().id, 201);
        httpRequestDetail(api, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                String status = JsonUtil2.getString(result.getJson(), "results");
                // Only status "02000003" reads resp_desc and resp_code from extraInfo; every other
                // status sends empty strings. isMoney is passed through so the view knows which
                // flow asked.
                if ("02000003".equals(status)) {
                    JSONObject jsonObject = JsonUtil2.getJsonObject(result.getJson(), "extraInfo");
                    String errorStr = JsonUtil2.getString(jsonObject, "resp_desc");
                    String errorCode = JsonUtil2.getString(jsonObject, "resp_code");
                    mvpView.showPayResult(status, errorStr, errorCode, isMoney);//支付结果返回

                } else {
                    mvpView.showPayResult(status, "", "", isMoney);
                }
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                // A request failure goes to removeDialog with the message and code, not to
                // showPayResult.
                mvpView.removeDialog(errorMsg, code_status);
            }
        });
    }

    /**
     * 加载订单信息
     */
    public void queryOrder() {
        Observable api = jrApiStores.getOrder();
        httpRequestDetail(api, new OnRequestCallback<OrderNumber>() {
            @Override
            public void onSuccess(OrderNumber data, Result result) {
                handleOrder(data, result);
            }

            public void handleOrder(OrderNumber orderNumber, Result result) {
                // The order JSON is cached and the quota parsed before the view is told; 0 is the
                // code that signals success.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                parseQuotaInfo(result.getJson());
                mvpView.isOrderSuccess(0);
            }

            @Override
            public void onFailure(int code, String errorMessage) {
                // Code 4 clears the cached order by saving null, with no toast; any other code
                // shows the message. In both cases isOrderSuccess receives the code.
                if (code == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                } else {
                    mvpView.showToast(errorMessage);
                }
                mvpView.isOrderSuccess(code);
            }

        });
    }

    /**
     * 解析用户额度信息
     */
    private void parseQuotaInfo(Object object) {
        // If extraInfo is absent, the shared model is left exactly as it was.
        QuotaModel quotaModel = QuotaModel.get();
        JSONObject extraInfo = JsonUtil2.getJsonObject(object, "extraInfo");
        if (extraInfo != null) {
            // isNull is true both for a missing key and for a JSON null. In either case upMethod
            // becomes false and the stored upMessage is not touched.
            if (!extraInfo.isNull("upMethod")) {
                quotaModel.setUpMethod(extraInfo.optBoolean("upMethod"));
                JSONObject upMessage = JsonUtil2.getJsonObject(extraInfo, "upMessage");
                List<String> list = new ArrayList<String>();
                if (upMessage != null) {
                    // Parts are read as part_1 up to part_n, where n is the number of keys. For
                    // example, {"part_1":"a","part_2":"b"} gives ["a","b"], and a key that does
                    // not follow this pattern leaves a gap filled with an empty string by
                    // optString.
                    for (int i = 1; i <= upMessage.length(); ++i) {
                        list.add(upMessage.optString("part_" + i));
                    }
                }
                quotaModel.setUpMessage(list);
            } else {
                quotaModel.setUpMethod(false);
            }
            if (!extraInfo.isNull("isMention")) {
                boolean isMention = extraInfo.optBoolean("isMention");
                quotaModel.setMessage(extraInfo.optString("message"));
                // isMention is stored as three states: 0 when absent, 1 when true and 2 when
                // false. message is updated only when isMention is present.
                if (isMention) {
                    quotaModel.setIsMention(1);
                } else {
                    quotaModel.setIsMention(2);
                }
            } else {
                quotaModel.setIsMention(0);
            }
        }

    }


    /**
     * 获取选择金额接口
     */
    public void loadSelectMoney() {
        Observable api = jrApiStores.getSelectMoneyData();
        httpRequestDetail(api, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                SelectMoneyCache.saveSelectMoney(context, result.getJson());
                boolean is_first_loan = JsonUtil2.getBoolean(result.getJson(), "is_frist_loan_order");
                // The flag is stored on the object returned by FashionStatue.Builder() before
                // navigation, so it is already set when the view navigates.
                FashionStatue.Builder().isInterest = is_first_loan;
                mvpView.goSelectFragment();
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                // Failure only shows a toast; the view is not notified, so no navigation happens.
                Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
