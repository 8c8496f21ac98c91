/*
 * Runs the loan status screen's requests, reporting to a LoanCallback and caching replies. The
 * context, a DataCache and one LcLoadingDialog are fixed at construction. loadOrderInfo shows that
 * dialog and dismisses it in either outcome. The other methods signal the view only through
 * showLoading, showEmpty, refresh or message callbacks, while storing company status, tips and
 * user JSON locally.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanCallback;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanStatusBiz extends CustomBaseBiz<LoanCallback> {

    private DataCache dataStore;
    private final Context context;
    /**
     * Created once per instance, so every loadOrderInfo call reuses the same dialog.
     */
    private final LcLoadingDialog loadingDialog;

    public LoanStatusBiz(LoanCallback view, Context context) {
        super(view);
        this.context = context;
        this.dataStore = DataCache.getInstance(context);
        this.loadingDialog = new LcLoadingDialog(context);
    }

    public void checkCanCreateOrder() {
        httpRequestDetail(jrApiStores.getCanCreateOder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                mvpView.showLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                // The failure message goes to showLoadingMessage; a success ignores the reply
                // body.
                mvpView.showLoadingMessage(message);
            }
        });
    }

    public void loadOrderInfo() {
        // Checking isShowing first keeps a second call from re-showing a dialog that is already
        // up.
        if (!loadingDialog.isShowing()) loadingDialog.show("加载中...", true);
        httpRequestDetail(jrApiStores.getMyOderInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                loadingDialog.dismiss();
                OrderNumberCache.saveOrderCache(context, result.getJson());
                mvpView.hideLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                loadingDialog.dismiss();
                // Failure code 4 is treated as a normal outcome that shows content; every other
                // code shows the message as an error.
                if (code == 4) {
                    mvpView.showContent();
                } else {
                    mvpView.showErrorMessage(message);
                }
            }
        });
    }

    public void updateCompanyInfo() {
        httpRequestDetail(jrApiStores.getUpdateCompantInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                JSONObject datas = JsonUtil2.getJsonObject(result.getJson(), "results");
                int updateCompanyStatus = JsonUtil2.getInt(datas, "updateCompanyStatus");
                String updateCompanyTips = JsonUtil2.getString(datas, "updateCompanyTips");
                // Tips go to DataCache and status to PreferenceStore; showEmpty is called whether
                // the request succeeds or fails.
                dataStore.saveString("updateCompanyTips", updateCompanyTips);
                PreferenceStore.getInstance().put("updateCompanyStatus", updateCompanyStatus);
                mvpView.showEmpty();
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showEmpty();
            }
        });
    }

    public void loadUserData() {
        httpRequestDetail(jrApiStores.getUserData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                try {
                    // The flag is set before parsing, so a JSONException leaves it true with no
                    // JSON saved. Only JSONException is caught, and refresh runs in both cases.
                    PreferenceStore.getInstance().put("dgd_isoverorder", true);
                    dataStore.saveJson("userInfoUpdata", new JSONObject(result.getJson()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                mvpView.refresh();
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showEmptyMessage(message);
            }
        });
    }
}
