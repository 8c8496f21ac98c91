/*
 * Runs three network requests for a PayResultView and stores what they return in shared caches and
 * singletons. checkPayStatus looks up the payment status for the order id held in
 * OrderNumberCache, which loadOrder fills, and passes the result code to the view. loadOrder
 * caches the order and copies its quota fields into QuotaModel unless FashionStatue.isXq is set.
 * loadSelectMoney caches the select-money data and sets FashionStatue.isInterest before telling
 * the view to move on. The context field is used only for these cache writes.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.Pay.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.finance.dagongloan.lianlianPay.Pay.PayResultView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PayBiz extends CustomBaseBiz<PayResultView> {
    Context context;

    public PayBiz(Context context, PayResultView view) {
        super(view);
        this.context=context;
    }

    public void checkPayStatus() {
        // The order id is read from the cache when the request is built, so it is whatever order
        // was cached last.
        httpRequestDetail(jrApiStores.getLianLianPayStatue(OrderNumberCache.loadOrderNumber().id), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object method, Result result) {
                String results = JsonUtil2.getString(result.getJson(), "results");
                // Putting the literal first means a null results goes to the else branch without
                // an exception. Only this one code gets resp_desc and resp_code from extraInfo;
                // every other code reaches the view with two empty strings.
                if("02000003".equals(results))
                {
                    JSONObject extraInfo = JsonUtil2.getJsonObject(result.getJson(), "extraInfo");
                    String message = JsonUtil2.getString(extraInfo, "resp_desc");
                    String code = JsonUtil2.getString(extraInfo, "resp_code");
                    mvpView.showPayResult(results,message,code);
                }else{
                    mvpView.showPayResult(results,"","");
                }

            }
            @Override
            public void onFailure(int errtype, String msg) {
                mvpView.showToast(msg);
            }
        });
    }

    /**
     * 加载申请额度信息
     *
     */
    public void loadOrder() {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object method, Result result) {
                // The cache is written before the quota copy and before the view is told, so the
                // view's handler sees the new order.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                if (!FashionStatue.Builder().isXq) {
                    saveQuotaInfo(result.getJson());
                }
                // 0 marks success; the failure path passes its own errType through the same
                // method.
                mvpView.isOrderSuccess(0);
            }
            @Override
            public void onFailure(int errType, String msg) {
                // Only errType 4 clears the cached order and the quota without a toast. Every
                // other errType shows msg and keeps the old cache, and both paths report errType
                // to the view.
                if (errType == 4) {
                    //保存了一个空值(新用户 还没申请额度)
                    OrderNumberCache.saveOrderCache(context, null);
                    //保存额度信息相关（恢复默认值）
                    if (!FashionStatue.Builder().isXq) {
                        saveQuotaInfo(null);
                    }
                } else {
                    mvpView.showToast(msg);
                }
                mvpView.isOrderSuccess(errType);
            }
        });
    }


    /**
     * 保存额度订单信息
     * @param json 网络请求数据
     */
    private void saveQuotaInfo(Object json) {
        // A null json, as sent for errType 4, resets QuotaModel to its defaults; a reply without
        // extraInfo changes nothing.
        if (json != null) {
            QuotaModel quotaModel = QuotaModel.get();
            JSONObject mObject = JsonUtil2.getJsonObject(json,"extraInfo");
            if (mObject != null) {
                // isNull is true both for a missing key and for a JSON null. In either case
                // upMethod becomes false and the stored upMessage list is left as it was.
                if(!mObject.isNull("upMethod")){
                    boolean upMethod = mObject.optBoolean("upMethod");
                    quotaModel.setUpMethod(upMethod);
                    JSONObject upMessage = JsonUtil2.getJsonObject(mObject, "upMessage");
                    List<String> toList = new ArrayList<>();
                    if(upMessage != null){
                        // The keys read are part_1 to part_n, where n is the number of keys in
                        // upMessage. With three keys the list holds part_1, part_2 and part_3; a
                        // key not named this way still counts toward n, and optString gives "" for
                        // a missing part.
                        for (int i = 1; i <= upMessage.length(); i++) {
                            toList.add(upMessage.optString("part_" + i));
                        }
                    }
                    quotaModel.setUpMessage(toList);
                }else{
                    quotaModel.setUpMethod(false);
                }
                // isMention becomes an int: 0 when the key is absent or null, 1 for true and 2 for
                // false. message is updated only when isMention is present.
                if (!mObject.isNull("isMention")) {
                    boolean isMention = mObject.optBoolean("isMention");
                    quotaModel.setMessage(mObject.optString("message"));
                    if (isMention) {
                        quotaModel.setIsMention(1);
                    }else{
                        quotaModel.setIsMention(2);
                    }
                }else{
                    quotaModel.setIsMention(0);
                }
            }
        } else {
            QuotaModel.get().reset();
        }
    }

    /**
     * 加载可贷款的额度结构
     *
     */
    public void loadSelectMoney() {
        httpRequestDetail(jrApiStores.getSelectMoneyData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object method, Result result) {
                SelectMoneyCache.saveSelectMoney(context, result.getJson());
                // This is stored on the shared FashionStatue before goSelectFragment, so the next
                // screen can read it.
                boolean isFrist = JsonUtil2.getBoolean(result.getJson(),"is_frist_loan_order");
                FashionStatue.Builder().isInterest = isFrist;
                mvpView.goSelectFragment();
            }
            @Override
            public void onFailure(int errType, String msg) {
                mvpView.showToast(msg);
            }
        });
    }
}
