/*
 * Runs three repayment requests and reports each outcome to RepayView. queryPayResult fetches a
 * payment result and passes along its code and description. fetchQuota uses HttpRequest directly,
 * caches the open order and fills the QuotaModel singleton from extraInfo. loadFirstLoanOrder
 * caches the loan-type reply and records the first-order flag on FashionStatue before opening the
 * selection screen. Context is held for the order and money caches and for toasts.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.view.RepayView;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.model.QuotaModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RepayWithholdPresenter extends BaseBiz2 {

    private Context context;
    private RepayView view;

    public RepayWithholdPresenter(Context context, RepayView view) {
        this.context = context;
        this.view = view;
    }

    public void queryPayResult(final boolean isUsePage) {
        Request(LoanApi.getPayOrderResult(201), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                String result = JsonUtil2.getString(data, "results");
                // An empty results string triggers reading resp_desc and resp_code from extraInfo;
                // otherwise those two are passed as empty strings. isUsePage goes through
                // unchanged.
                if ("".equals(result)) {
                    JSONObject jsonObject = JsonUtil2.getJsonObject(data, "extraInfo");
                    String respMsg = JsonUtil2.getString(jsonObject, "resp_desc");
                    String respCode = JsonUtil2.getString(jsonObject, "resp_code");
                    view.showPayResult(result, respMsg, respCode, isUsePage);
                } else {
                    view.showPayResult(result, "", "", isUsePage);
                }
            }

            @Override
            public void onError(int code, String msg) {
                view.removeDialog(msg,code);
            }
        });
    }

    public void fetchQuota(){
        HttpRequest.request(LoanApi.getOpenOrder(), new ResponseCallback() {
            @Override
            public void onSuccess(int code, String message, Object json) {
                // On success the order is cached, the quota flags are saved and the view receives
                // 0.
                OrderNumberCache.saveOrderCache(context,json);
                saveQuota(json);
                view.isOrderSuccess(0);
            }

            @Override
            public void onFailure(int code, String message, Object json) {
                // Code 4 still carries usable data: the order cache is saved as null and the quota
                // flags are read from the body. Any other code only shows a toast. The view
                // receives the raw code in both cases.
                if (code == 4){
                    OrderNumberCache.saveOrderCache(context,null);
                    saveQuota(json);
                }else{
                    view.showToast(message);
                }
                view.isOrderSuccess(code);
            }
        });

    }

    /**
     * With no extraInfo the model is left untouched, so values from an earlier call remain.
     */
    private void saveQuota(Object json) {
        QuotaModel model=QuotaModel.get();
        JSONObject extraInfo = JsonUtil2.getJsonObject(json,"extraInfo");
        if(extraInfo!=null){
            // isNull is true both for an absent key and for JSON null; either way upMethod becomes
            // false and the earlier upMessage is kept.
            if(!extraInfo.isNull("upMethod")){
                model.setUpMethod(extraInfo.optBoolean("upMethod"));
                JSONObject upMessage=JsonUtil2.getJsonObject(extraInfo,"upMessage");
                List<String> parts=new ArrayList<String>();
                if(upMessage!=null){
                    //按 part_1 到 part_n 的顺序读取
                    for(int i=1;i<=upMessage.length();i++){
                        String part=upMessage.optString("part_"+i);
                        parts.add(part);
                    }
                }
                model.setUpMessage(parts);
            }else{
                model.setUpMethod(false);
            }

            // isMention is stored as three states: 0 when absent or null, 1 for true and 2 for
            // false. message is updated only when the flag is present.
            if(!extraInfo.isNull("isMention")){
                boolean isMention=extraInfo.optBoolean("isMention");
                model.setMessage(extraInfo.optString("message"));
                if(isMention){
                    model.setIsMention(1);
                }else{
                    model.setIsMention(2);
                }
            }else{
                model.setIsMention(0);
            }
        }
    }

    public void loadFirstLoanOrder() {
        Request(LoanApi.getLoanTypes(), new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The whole reply is cached before the first-order flag is read from it.
                SelectMoneyCache.saveSelectMoney(context, data);
                boolean is_frist_loan_order = JsonUtil2.getBoolean(data, "is_frist_loan_order");
                FashionStatue.Builder().isInterest = is_frist_loan_order;//判断是否为首单
                view.goSelectFragment();
            }

            @Override
            public void onError(int code, String msg) {
                // Failures only show a toast, and goSelectFragment is not called.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

}
