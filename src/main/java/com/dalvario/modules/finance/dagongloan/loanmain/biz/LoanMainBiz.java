/*
 * Issues the main loan screen's server requests and routes each reply either to the
 * LoanListCallback view or into local caches. loadUserInfo and loadUserData share the
 * "userInfoUpdata" DataCache entry. A successful order-info fetch saves the order cache and drops
 * that entry, while a failed fetch falls back to loadUserData, which stores the fresh user JSON
 * there and sets the "dgd_isoverorder" preference. Company update status and tips are written to
 * PreferenceStore and DataCache.
 */
package com.dalvario.modules.finance.dagongloan.loanmain.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.model.Response;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.finance.dagongloan.loanmain.view.LoanListCallback;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

import org.json.JSONObject;

public class LoanMainBiz extends CustomBaseBiz<LoanListCallback> {
    /**
     * Path of the top-list request used by loadTopList.
     */
    private final String returnFeeTopUrl = "/company/return_fee/top";

    public LoanMainBiz(LoanListCallback view) {
        super(view);
    }

    public void loadTopList() {
        // The 5 and 1500 are passed through unchanged to getResponse. On success, the reply object
        // is cast to a list of Response without a check and handed to the view.
        httpRequestDetail(jrApiStores.getResponse(returnFeeTopUrl, 5, 1500), new OnRequestCallback() {
            @Override
            public void onSuccess(Object to, Result result) {
                handleResponses((List<Response>) to, result);
            }

            void handleResponses(List<Response> list, Result result) {
                mvpView.showResponses(list);
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showError(message);
            }
        });
    }

    public void loadUserInfo(final Context context) {
        httpRequestDetail(jrApiStores.getMyOderInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {

                // The raw reply JSON is cached first. Removing the cached user info afterwards is
                // wrapped, so a cache error only prints a stack trace and does not abort the
                // callback.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                try {
                    DataCache.getInstance(context).remove("userInfoUpdata");
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int code, String message) {
                // Any failure of the order-info request, whatever the code, triggers a user-data
                // load instead of an error message.
                loadUserData(context);
            }
        });
    }

    public void checkCanCreateOrder() {
        httpRequestDetail(jrApiStores.getCanCreateOder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                // The reply body is ignored: success only tells the view to show its loading
                // state, and failure shows the server message as a toast.
                mvpView.showLoading();
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showToast(message);
            }
        });
    }


    public void updateCompanyInfo(final Context context) {
        httpRequestDetail(jrApiStores.getUpdateCompantInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {
                JSONObject datas = JsonUtil2.getJsonObject(result.getJson(),
                        "results");

                // When the "results" object comes back null, nothing is stored and hideLoading is
                // not called. Otherwise, status and tips are saved before the loading view is
                // hidden.
                if (datas != null) {
                    int updateCompanyStatus = JsonUtil2.getInt(
                            datas, "updateCompanyStatus");
                    String updateCompanyTips = JsonUtil2.getString(datas,
                            "updateCompanyTips");
                    DataCache.getInstance(context).saveString(
                            "updateCompanyTips", updateCompanyTips);
                    PreferenceStore.getInstance().put(
                            "updateCompanyStatus", updateCompanyStatus);
                    mvpView.hideLoading();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.hideLoading();
            }
        });
    }

    public void loadUserData(final Context context) {
        httpRequestDetail(jrApiStores.getUserData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object to, Result result) {

                try {
                    // The flag is written before the JSON is parsed, so it stays true even when
                    // parsing throws. In that case nothing is saved under "userInfoUpdata", but
                    // dismissView still runs.
                    PreferenceStore.getInstance().put("dgd_isoverorder",
                            true);
                    DataCache.getInstance(context).saveJson("userInfoUpdata",
                            new JSONObject(result.getJson()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                mvpView.dismissView();

            }

            @Override
            public void onFailure(int code, String message) {
                mvpView.showError(message);
            }
        });

    }
}
