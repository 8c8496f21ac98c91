/*
 * Drives the loan main screen through a LoanView. Each method sends one request through
 * BaseBiz2.Request and maps its two callbacks onto view state calls. submitOrder shows an
 * LcLoadingDialog that its callbacks dismiss. Responses are stored in OrderNumberCache, DataCache
 * or PreferenceStore before the view is told, and the DataCache obtained in the constructor is
 * shared by updateCompanyStatus and checkOverOrder.
 */
package com.dalvario.modules.dagongloan.loanmain.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.dagongloan.loanmain.view.LoanView;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanMainPresenter extends BaseBiz2<SelectMoney> {

    private final Context context;
    //初始化Dialog
    private final LcLoadingDialog loadingDialog;
    private final LoanView view;
    private DataCache dataCache;

    public LoanMainPresenter(LoanView callback, Context ctx) {
        view = callback;
        context = ctx;
        dataCache=DataCache.getInstance(ctx);
        loadingDialog = new LcLoadingDialog(ctx);
    }

    /**
     * Neither callback stores data: one switches the view to showProgress, the other dismisses the
     * loading dialog and passes the message to showProgressMessage.
     */
    public void loadLoanList() {
        ApiConfig config = LoanApi.getLoanList();
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                //请求成功~
                view.showProgress();
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                //请求失败
                view.showProgressMessage(msg);
            }
        });
    }


    /**
     * 提交订单
     */
    public void submitOrder() {
        ApiConfig config = LoanApi.submitOrder();
        // Checking isShowing keeps a repeated submit from showing the dialog again while it is
        // already up; the same dialog instance is reused across calls.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show("加载中...", true);
        }

        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                loadingDialog.dismiss();
                // The returned order data is cached before hideProgress, so code that reads
                // OrderNumberCache after the view update sees the new order.
                OrderNumberCache.saveOrderCache(context, data);
                //请求成功~
                view.hideProgress();
            }

            @Override
            public void onError(int code, String msg) {
                loadingDialog.dismiss();
                //请求失败
                if (code == 4) {
                    view.showContent();
                } else {
                    view.showError(msg);
                }
            }
        });
    }

    /**
     * 更新员工认证进度tips
     */
    public void updateCompanyStatus() {
        ApiConfig config = LoanApi.getCompanyStatus();
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                // The int status goes to PreferenceStore under "updateCompanyStatus" and the tips
                // string to DataCache under "updateCompanyTips", both read from the results
                // object.
                JSONObject jsonObject = JsonUtil2.getJsonObject(data, "results");
                int updateCompanyStatus = JsonUtil2.getInt(jsonObject,"updateCompanyStatus");
                String updateCompanyTips = JsonUtil2.getString(jsonObject,"updateCompanyTips");
                dataCache.saveString("updateCompanyTips",updateCompanyTips);
                PreferenceStore.getInstance().put("updateCompanyStatus",updateCompanyStatus);
                view.showEmpty();
            }

            @Override
            public void onError(int code, String msg) {
                // Both outcomes end in showEmpty, so the view changes the same way whether or not
                // the status was saved.
                view.showEmpty();
            }
        });

    }
    public void checkOverOrder(){
        ApiConfig config = LoanApi.checkOverOrder();
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                try {
                    // The flag is set before parsing, so a JSONException still leaves
                    // "dgd_isoverorder" true with no "userInfoUpdata" saved; showRetry follows in
                    // both cases.
                    PreferenceStore.getInstance().put("dgd_isoverorder",true);
                    dataCache.saveJson("userInfoUpdata",new JSONObject(data.toString()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                view.showRetry();
            }

            @Override
            public void onError(int code, String msg) {
                view.showEmptyMessage(msg);
            }
        });
    }

}
