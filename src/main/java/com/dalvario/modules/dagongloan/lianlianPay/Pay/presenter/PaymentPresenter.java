/*
 * Sends payment requests for a PayResultView and turns each response into view calls.
 * queryPayResult and goToSelect go through BaseBiz2.Request with a Callback2, while
 * queryOrderStatus calls HttpRequest.request directly and reads the raw response code.
 * Order-status responses go to OrderNumberCache and, unless FashionStatue's isXq flag is set, into
 * the shared QuotaModel through saveQuotaInfo.
 */
package com.dalvario.modules.dagongloan.lianlianPay.Pay.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.lianlianPay.Pay.PayResultView;
import com.dalvario.modules.dagongloan.model.QuotaModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Pay mPresenter
 */
public class PaymentPresenter extends BaseBiz2 {
    PayResultView payView;
    Context context;


    public PaymentPresenter(Context context,PayResultView view) {
        payView = view;
        this.context = context;
    }

    public void queryPayResult() {
        ApiConfig config = LoanApi.getPayResult();
        Request(config, new Callback2() {

            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // Only a results value equal to the literal "02000003" carries detail, taken from
                // resp_desc and resp_code inside extraInfo.
                String results = JsonUtil2.getString(data, "results");
                if ("02000003".equals(results)) {
                    JSONObject extraInfo = JsonUtil2.getJsonObject(data, "extraInfo");
                    String respDesc = JsonUtil2.getString(extraInfo, "resp_desc");
                    String respCode = JsonUtil2.getString(extraInfo, "resp_code");
                    payView.showPayResult(results,respDesc,respCode);
                } else {
                    // Any other results value reaches the view with an empty description and code,
                    // so the view can tell the cases apart only by results.
                    payView.showPayResult(results,"","");
                }
            }

            @Override
            public void onError(int code, String msg) {
                payView.showToast(msg);
            }
        });
    }

    /**
     * 重新查询订单状态
     */
    public void queryOrderStatus() {
        HttpRequest.request(LoanApi.getOrderStatus(), new ResponseCallback() {

            @Override
            public void onSuccess(int responseCode, String msg, Object object) {
                // On success the order data is cached and 0 is reported, the same isOrderSuccess
                // channel that failures use with their nonzero code.
                OrderNumberCache.saveOrderCache(context, object);
                if (!FashionStatue.Builder().isXq) {
                    saveQuotaInfo(object);
                }
                payView.isOrderSuccess(0);
            }

            @Override
            public void onFailure(int responseCode, String msg, Object object) {
                // Code 4 clears the cached order by saving null and still updates quota info from
                // the failure payload, without a toast; any other code only shows msg. Either way
                // isOrderSuccess gets the code.
                if (responseCode == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                    if (!FashionStatue.Builder().isXq) {
                        saveQuotaInfo(object);
                    }
                } else {
                    payView.showToast(msg);
                }
                payView.isOrderSuccess(responseCode);
            }
        });
    }

    /**
     * 额度提升 数据保存
     */
    private void saveQuotaInfo(Object object) {
        // When extraInfo is missing, the QuotaModel is left exactly as it was.
        QuotaModel quotaModel = QuotaModel.get();
        JSONObject extraInfo = JsonUtil2.getJsonObject(object, "extraInfo");
        if (extraInfo!=null){
            // An absent or null upMethod resets the flag to false but leaves the previously stored
            // upMessage list in place.
            if (!extraInfo.isNull("upMethod")){
                quotaModel.setUpMethod(extraInfo.optBoolean("upMethod"));
                JSONObject upMessageJson = JsonUtil2.getJsonObject(extraInfo, "upMessage");
                List<String> msgList=new ArrayList<String>();
                if (upMessageJson!=null){
                    // Keys are read as part_1 to part_n, where n is the key count of upMessage;
                    // with three keys it reads part_1, part_2 and part_3, and a missing key adds
                    // an empty string.
                    for (int i=1;i<=upMessageJson.length();i++) {
                        msgList.add(upMessageJson.optString("part_"+i));
                    }
                }
               quotaModel.setUpMessage(msgList);
            }else {
                quotaModel.setUpMethod(false);
            }
            // isMention becomes a code: 1 for true, 2 for false, 0 when absent or null; message is
            // stored only in the first two cases.
            if (!extraInfo.isNull("isMention")){
                boolean isMention = extraInfo.optBoolean("isMention");
                String message=extraInfo.optString("message");
                quotaModel.setMessage(message);
                if (isMention){
                    quotaModel.setIsMention(1);
                }else {
                    quotaModel.setIsMention(2);
                }
            }else {
                quotaModel.setIsMention(0);
            }
        }
    }



    /**
     * 查看选额页面
     */
    public void goToSelect() {
        ApiConfig config = LoanApi.getSelectMoney();
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The response cache and FashionStatue's isInterest, read from
                // "is_frist_loan_order", are both written before goSelectFragment is called.
                SelectMoneyCache.saveSelectMoney(context, data);
              boolean isInterest =  JsonUtil2.getBoolean(data,"is_frist_loan_order");
                FashionStatue.Builder().isInterest = isInterest;
                payView.goSelectFragment();
            }

            @Override
            public void onError(int code, String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });

    }
}
