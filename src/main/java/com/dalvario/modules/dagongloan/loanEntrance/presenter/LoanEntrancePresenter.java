package com.dalvario.modules.dagongloan.loanEntrance.presenter;

import android.content.Context;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.jjbHome.model.DgdRefuse;
import com.dalvario.dgq.jjbHome.model.DownLoadModel;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.helper.DialogDataHelper;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.helper.SelectMoneyCache;
import com.dalvario.modules.dagongloan.loanEntrance.LoanEntranceView;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.model.PopupParams;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 打工贷入口(旧版): 入口登录(版本检查、保存打工贷登录信息), 再取入口数据(被拒、开放订单、弹窗参数、借款选项),
 * 按订单去资料填写、还款或借款页
 */
public class LoanEntrancePresenter extends CustomBaseBiz<LoanEntranceView> {
    private Context context;
    /** 最近一次取到的入口数据(results) */
    private JSONObject entranceResults;

    public LoanEntrancePresenter(LoanEntranceView view, Context context) {
        super(view);
        this.context = context;
    }

    /**
     * Entrance data is requested only after this login succeeds and the dgd credentials are saved.
     */
    public void start() {
        httpRequestDetail(jrApiStores.loanEntranceForLogin2017(UserManager.getInstance().user.jjbUid,
                BaseApp.userBaseInfos.userId, ""), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                try {
                    JSONObject json = new JSONObject(result.getJson());
                    JSONObject results = json.getJSONObject("results");
                    // A version limit that carries results stops the flow here, before any
                    // credentials are saved or entrance data is loaded.
                    JSONObject limit = results.optJSONObject("minVersionLimit");
                    JSONObject download = limit == null ? null : limit.optJSONObject("results");
                    if (download != null) {
                        mvpView.onUpdateRequired(new Gson().fromJson(download.toString(), DownLoadModel.class));
                        return;
                    }
                    // getJSONObject throws if extraInfo or authInfo is missing. The catch then
                    // reports the error and finishes.
                    JSONObject authInfo = json.getJSONObject("extraInfo").getJSONObject("authInfo");
                    PreferenceStore prefs = PreferenceStore.getInstance();
                    // A missing field is saved as "", since optString returns an empty string.
                    prefs.put("dgduserid", authInfo.optString("Userid"));
                    prefs.put("dgdlogintime", authInfo.optString("Logintime"));
                    prefs.put("dgdcheckcode", authInfo.optString("Checkcode"));
                    loadEntranceData();
                } catch (Exception e) {
                    // Any parse failure shows the error and then ends the entrance.
                    e.printStackTrace();
                    mvpView.onError(e.getMessage());
                    mvpView.onFinishRequired();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.onError(errorStr);
                mvpView.onFinishRequired();
            }
        });
    }

    private void loadEntranceData() {
        httpRequestDetail(jrApiStores.getLoanEntranceData(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                try {
                    // This is stored before the rejection check, so entranceResults is set even
                    // for a refused user.
                    entranceResults = new JSONObject(result.getJson()).getJSONObject("results");
                    JSONObject rejected = entranceResults.optJSONObject("rejectedUser");
                    if (rejected != null) {
                        mvpView.onLoanRefused(new Gson().fromJson(rejected.toString(), DgdRefuse.class));
                        return;
                    }
                    // A missing openOrder throws and ends the entrance. A missing errorCode reads
                    // as 0.
                    JSONObject openOrder = entranceResults.getJSONObject("openOrder");
                    int errorCode = openOrder.optInt("errorCode");
                    // Code 0 caches the open order (resultsJson keeps only its results). Code 4
                    // clears the cache. Any other code keeps the old cache and shows errorStr.
                    if (errorCode == 0) {
                        OrderNumberCache.saveOrderCache(context, openOrder);
                    } else if (errorCode == 4) {
                        OrderNumberCache.saveOrderCache(context, null);
                    } else {
                        mvpView.onError(openOrder.optString("errorStr"));
                    }
                    // Called for every code, errors included, so the view decides the next step.
                    mvpView.onOrderStatusLoaded(errorCode);
                } catch (Exception e) {
                    e.printStackTrace();
                    mvpView.onError(e.getMessage());
                    mvpView.onFinishRequired();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                // A request failure is passed on as the order status code and does not finish the
                // entrance.
                mvpView.onError(errorStr);
                mvpView.onOrderStatusLoaded(errorCode);
            }
        });
    }

    /**
     * 保存弹窗文案后按订单去下一步: 申请中去填资料, 还款中去还款, 否则可借款
     */
    public void proceed() {
        // Null until loadEntranceData has succeeded.
        if (entranceResults == null) {
            mvpView.onFinishRequired();
            return;
        }
        // A missing params object clears the stored dialog text.
        DialogDataHelper.saveDialog(context, entranceResults.optJSONObject("params"));
        OrderNumber order = OrderNumberCache.loadOrderNumber();
        // The cached order decides the step: pid 1 goes to user info and pid 3 to repayment. No
        // order (pid 0), any other pid, or an unreadable cache (null) goes to borrowing.
        if (order != null && order.pid == 1) {
            mvpView.onUserInfoRequired();
        } else if (order != null && order.pid == 3) {
            loadShopStep(1);
        } else {
            loadShopStep(2);
        }
    }

    /**
     * 缓存借款选项; type 1 去还款, 其余带入口弹窗参数去借款
     */
    public void loadShopStep(int type) {
        if (entranceResults == null) {
            mvpView.onFinishRequired();
            return;
        }
        // Saved on both paths. A missing loanTypeModel clears the options cache.
        SelectMoneyCache.saveSelectMoney(context, entranceResults.optJSONObject("loanTypeModel"));
        if (type == 1) {
            mvpView.onRepaymentRequired();
            return;
        }
        PopupParams params = null;
        JSONObject resources = entranceResults.optJSONObject("initializeResources");
        // Reads initializeResources.results.customPopu. If any level is missing, params stays
        // null.
        JSONObject popup = resources == null || resources.optJSONObject("results") == null ? null
                : resources.optJSONObject("results").optJSONObject("customPopu");
        if (popup != null) {
            params = new Gson().fromJson(popup.toString(), PopupParams.class);
        }
        mvpView.onLoanAvailable(params);
    }
}
