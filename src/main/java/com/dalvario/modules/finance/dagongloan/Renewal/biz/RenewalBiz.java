/*
 * Runs the renewal payment flow against the server and reports each outcome to a RenewalView.
 * checkBindCard fetches card data for the cached order, reads the payment channel, and records it
 * in PreferenceStore and in FashionStatue's PayStyle. It then hands a card list to the view, asks
 * for a pay dialog, or chains into queryQuickPayResult, which may go on to loadOrder or
 * openAccount. The order cached in OrderNumberCache supplies the id for both queries, and
 * loadOrder rewrites that cache.
 */
package com.dalvario.modules.finance.dagongloan.Renewal.biz;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.finance.dagongloan.Renewal.view.RenewalView;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RenewalBiz extends CustomBaseBiz<RenewalView> {
    private Context context;
    private LcLoadingDialog loadingDialog;//加载框
    private PreferenceStore prefs;


    public RenewalBiz(RenewalView requestView, Context context) {
        super(requestView);
        this.context = context;
        loadingDialog = new LcLoadingDialog(context);
        prefs = PreferenceStore.getInstance();
    }

    /**
     * The view gets the parsed list, or null when parsing yields nothing or the request fails, so
     * it must handle null.
     */
    public void loadPayTypes(final List<PayStatus> tablist) {
        httpRequestDetail(jrApiStores.getPayType(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result result) {
                List<PayStatus> list = JsonUtil2.parseList(result.getJson(), PayStatus.class, tablist);
                if (list != null) {
                    mvpView.setPayStatusList(list);
                } else {
                    mvpView.setPayStatusList(null);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.setPayStatusList(null);
            }
        });
    }

    //请求开户状态
    public void openAccount() {
        // Success shows the signed variant of the pay dialog; any failure falls back to the plain
        // pay dialog.
        httpRequestDetail(jrApiStores.OpenAccount(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result result) {
                //单笔授权签约完成
                mvpView.onNeedPayDialogSigned();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.onNeedPayDialog();
            }
        });
    }

    public void queryQuickPayResult() {
        // The id comes from the order cached by OrderNumberCache, and the query is sent with the
        // fixed value 101.
        httpRequestDetail(jrApiStores.getQuickPayResult(OrderNumberCache.loadOrderNumber().id, 101), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result result) {
                String results = JsonUtil2.getString(result.getJson(), "results");
                // An empty or missing results field ends the call with no view callback. Otherwise
                // 02000002 reloads the order, 02000003 asks the view to sign, 02000004 goes to
                // openAccount, and any other code shows the try-later message.
                if (!TextUtil.isEmpty(results)) {
                    if ("02000002".equals(results)) {
                        loadOrder();
                    } else if ("02000003".equals(results)) {
                        mvpView.onSignRequired();
                    } else if ("02000004".equals(results)) {
                        openAccount();
                    } else {
                        mvpView.onMessage("系统正在收款中，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                mvpView.onMessage(message);
            }
        });
    }

    public void loadOrder() {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result result) {
                // The fresh order JSON replaces the cache before the view is told of success with
                // a delay of 0.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                mvpView.onDelaySuccess(0);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                switch (errorCode) {
                    // Error code 4 clears the cached order before the message is shown; other
                    // codes keep the cache.
                    case 4:
                        OrderNumberCache.saveOrderCache(context, null);
                        break;
                    default:
                        break;
                }
                mvpView.onMessage(message);
            }
        });
    }

    public void checkBindCard() {
        // The cached order id and the "renewal" tag select the card data for this renewal.
        httpRequestDetail(jrApiStores.getUserBindCard(OrderNumberCache.loadOrderNumber().id, "renewal"), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result result) {
                try {
                    String json = result.getJson();
                    // An empty body goes straight to the pay dialog. A body lacking extraInfo,
                    // channel or payment_channel ends with no view callback.
                    if (!TextUtil.isEmpty(json)) {
                        JSONObject extraInfo = JsonUtil2.getJsonObject(json, "extraInfo");
                        if (extraInfo != null) {
                            JSONObject channel = JsonUtil2.getJsonObject(extraInfo, "channel");
                            if (channel != null) {
                                String paymentChannel = channel.optString("payment_channel");
                                if (!TextUtil.isEmpty(paymentChannel)) {
                                    // The first channel seen is stored. A different channel later
                                    // triggers a rebind, stores the new one and returns before
                                    // PayStyle or PayType change. For example, stored lianlian and
                                    // a response of helipay give onBankUpdateNeedRebind, the
                                    // stored value becomes helipay, and the next call takes the
                                    // helipay branch.
                                    String renewalPayType = prefs.get("renewalPayType", "");
                                    if (TextUtil.isEmpty(renewalPayType)) {
                                        PreferenceStore.getInstance().put("renewalPayType", paymentChannel);
                                    } else if (!TextUtil.equals(renewalPayType, paymentChannel)) {
                                        mvpView.onBankUpdateNeedRebind();
                                        PreferenceStore.getInstance().put("renewalPayType", paymentChannel);
                                        return;
                                    }
                                    // Each channel sets its own PayStyle. lianlian (1), helipay
                                    // (3) and yee_pay (4) parse the body as a RepayModel list for
                                    // the view. chinapnr (0) queries the quick-pay result, and any
                                    // other channel (2) asks for the pay dialog.
                                    if ("lianlian".equals(paymentChannel)) {//连连
                                        FashionStatue.Builder().PayStyle = 1;
                                        List<RepayModel> list = JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.onBankCardListLoaded(list);
                                    } else if ("chinapnr".equals(paymentChannel)) {//汇付
                                        FashionStatue.Builder().PayStyle = 0;
                                        queryQuickPayResult();
                                    } else if ("helipay".equals(paymentChannel)) {//合利宝
                                        FashionStatue.Builder().PayStyle = 3;
                                        List<RepayModel> list = JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.onBankCardListLoaded(list);
                                    } else if ("yee_pay".equals(paymentChannel)) {//易宝
                                        FashionStatue.Builder().PayStyle = 4;
                                        List<RepayModel> list = JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.onBankCardListLoaded(list);
                                    } else {//老卡支付
                                        FashionStatue.Builder().PayStyle = 2;
                                        mvpView.onNeedPayDialog();
                                    }
                                    // PayType is written for every channel that passes the rebind
                                    // check.
                                    PreferenceStore.getInstance().put("PayType", paymentChannel);
                                }
                            }
                        }
                    } else {
                        mvpView.onNeedPayDialog();
                    }
                } catch (Exception e) {
                    // Any exception while reading the body, including one thrown from a view
                    // callback above, falls back to the pay dialog.
                    e.printStackTrace();
                    mvpView.onNeedPayDialog();
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // A 401 failure still offers the pay dialog; every other failure only shows the
                // server message.
                if (errorCode == 401) {
                    mvpView.onNeedPayDialog();
                } else {
                    mvpView.onMessage(message);
                }
            }
        });
    }
}
