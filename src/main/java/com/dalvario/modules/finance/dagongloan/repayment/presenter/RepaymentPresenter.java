/*
 * Runs the repayment setup steps over HTTP and reports each outcome to a RepaymentView.
 * checkBindCardPayType reads the order's payment channel and picks a route: show repay methods,
 * repay directly, or call checkQuickPayResult for one channel. checkQuickPayResult branches on a
 * status string into loadOrder, loadBankCards or openAccount, and openAccount goes on to
 * loadBankCards when it succeeds. loadOrder caches the order JSON and refreshes the QuotaModel
 * before telling the view. The methods share state kept outside the class: the cached order number
 * in OrderNumberCache, the "repaymentPayType" and "PayType" preference keys, and FashionStatue's
 * repaymentPayType.
 */
package com.dalvario.modules.finance.dagongloan.repayment.presenter;

import android.content.Context;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.repayment.view.RepaymentView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Every request goes through the inherited httpRequestDetail with an endpoint from jrApiStores,
 * and results reach the screen only through mvpView callbacks.
 */
public class RepaymentPresenter extends CustomBaseBiz<RepaymentView> {

    private PreferenceStore preferences;
    /**
     * Used only to write the order cache in loadOrder.
     */
    private Context context;

    public RepaymentPresenter(RepaymentView mvpView, Context context) {
        super(mvpView);
        this.context = context;
        preferences = PreferenceStore.getInstance();
    }

    public void openAccount() {
        // A failed account opening is not shown as an error; the view falls back to onRepayNow
        // instead.
        httpRequestDetail(jrApiStores.OpenAccount(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object tag, Result result) {
                loadBankCards();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.onRepayNow();
            }
        });
    }

    public void loadBankCards() {
        // The user id is read from the "dgduserid" preference, so a missing id sends 0.
        httpRequestDetail(jrApiStores.getUserBankList(PreferenceStore.getInstance().get("dgduserid", 0)), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object tag, Result result) {
                ArrayList<RepayModel> bankList = new ArrayList<>();
                List<RepayModel> repayModels = (List<RepayModel>) JsonUtil2.parseList(result.getJson(), RepayModel.class, bankList);
                // The parsed list goes straight to the view; the code does not check it for
                // emptiness.
                mvpView.showBankCards(repayModels);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }

    public void checkQuickPayResult() {
        // Queries the result for the cached order's id with the fixed argument 101.
        httpRequestDetail(jrApiStores.getQuickPayResult(OrderNumberCache.loadOrderNumber().id,101), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object tag, Result result) {
                String json = result.getJson();
                String authStatus = JsonUtil2.getString(json, "results");
                // An empty or missing "results" value ends here without any call to the view.
                if (!TextUtil.isEmpty(authStatus)) {
                    // Example: "02000002" reloads the order, "02000003" loads bank cards,
                    // "02000004" opens an account, and any other non-empty value shows the retry
                    // message.
                    if ("02000002".equals(authStatus)) {
                        loadOrder();
                    } else if ("02000003".equals(authStatus)) {
                        loadBankCards();
                    } else if ("02000004".equals(authStatus)) {//未开户
                        openAccount();
                    } else {
                        mvpView.showMessage("系统正在收款中，请稍后再试");
                    }
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showMessage(msg);
            }
        });
    }

    public void loadOrder() {
        httpRequestDetail(jrApiStores.getOrder(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object tag, Result result) {
                // The order JSON is cached before the quota info is parsed. onOrderStatus(0) is
                // then sent, so the view reads fresh cached data.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                // The same JSON that was just cached is parsed for its extraInfo block.
                applyQuotaInfo(result.getJson());
                mvpView.onOrderStatus(0);
            }

            @Override
            public void onFailure(int code, String msg) {
                // Code 4 clears the cached order and is not shown as an error. The view still gets
                // onOrderStatus with the code, so it can tell the two cases apart.
                if (code == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                    applyQuotaInfo(null);
                } else {
                    mvpView.showMessage(msg);
                }
                mvpView.onOrderStatus(code);
            }
        });
    }

    /**
     * Updates the shared QuotaModel from "extraInfo". A null json, as sent for code 4, resets its
     * flags and messages; a reply without extraInfo leaves the model as it was.
     */
    private void applyQuotaInfo(Object json) {
        QuotaModel quotaModel = QuotaModel.get();
        JSONObject jsonObject = JsonUtil2.getJsonObject(json, "extraInfo");
        if (jsonObject != null) {
            // When "upMethod" is present, the texts are read as part_1 … part_n, where n is the
            // number of keys in upMessage. For example, {"part_1":"a","part_2":"b"} gives
            // ["a","b"], and a missing part_i adds "". When "upMethod" is absent, the flag is
            // cleared but the old upMessage list is kept.
            if (!jsonObject.isNull("upMethod")) {
                quotaModel.setUpMethod(jsonObject.optBoolean("upMethod"));
                JSONObject upMessage = JsonUtil2.getJsonObject(jsonObject, "upMessage");
                List<String> texts = new ArrayList<>();
                if (upMessage != null) {
                    for (int i = 1; i <= upMessage.length(); i++) {
                        texts.add(upMessage.optString("part_" + i));
                    }
                }

                quotaModel.setUpMessage(texts);
            } else {
                quotaModel.setUpMethod(false);
            }

            // isMention is stored as a three-state int: 1 for true, 2 for false, 0 when absent.
            // The message is updated only when isMention is present.
            if (!jsonObject.isNull("isMention")) {
                boolean isMention = jsonObject.optBoolean("isMention");
                quotaModel.setMessage(jsonObject.optString("message"));
                if (isMention) {
                    quotaModel.setIsMention(1);
                } else {
                    quotaModel.setIsMention(2);
                }
            } else {
                quotaModel.setIsMention(0);
            }
        } else if (json == null) {
            quotaModel.reset();
        }
    }

    public void checkBindCardPayType() {
        // Decides how repayment proceeds from the order's payment channel. A missing field, an
        // empty value or any exception all fall back to onRepayNow.
        httpRequestDetail(jrApiStores.getUserBindCard(OrderNumberCache.loadOrderNumber().id, "repayment"), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object tag, Result result) {
                try {
                    String json = result.getJson();
                    if (!TextUtil.isEmpty(json)) {
                        JSONObject extraInfo = JsonUtil2.getJsonObject(json, "extraInfo");
                        if (extraInfo != null) {
                            JSONObject channel = JsonUtil2.getJsonObject(extraInfo, "channel");
                            if (channel != null) {
                                String payment_channel = channel.optString("payment_channel");
                                if (!TextUtil.isEmpty(payment_channel)) {
                                    // The first channel seen is stored silently. When a later
                                    // reply carries a different channel, the notice is shown, the
                                    // new channel is stored, and the method returns without
                                    // routing or saving "PayType". A repeat call with that same
                                    // channel then routes normally.
                                    String repaymentPayType = preferences.get("repaymentPayType", "");
                                    if (!TextUtil.isEmpty(repaymentPayType)) {
                                        if (!TextUtil.equals(repaymentPayType, payment_channel)) {
                                            mvpView.showBankUpdateNotice();
                                            PreferenceStore.getInstance().put("repaymentPayType", payment_channel);
                                            return;
                                        }
                                    } else {
                                        PreferenceStore.getInstance().put("repaymentPayType", payment_channel);
                                    }
                                    // Channel codes stored in FashionStatue: lianlian 1, chinapnr
                                    // 0, helipay 3, yee_pay 4, any other 2. The three list
                                    // channels parse repay methods from the same reply JSON.
                                    if ("lianlian".equals(payment_channel)) {
                                        FashionStatue.Builder().repaymentPayType = 1;//绑定银行卡
                                        List<RepayModel> repayModels = (List<RepayModel>) JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.showRepayMethods(repayModels);
                                    } else if ("chinapnr".equals(payment_channel)) {//汇付
                                        FashionStatue.Builder().repaymentPayType = 0;
                                        // This channel shows no list; the flow continues in
                                        // checkQuickPayResult, which may reach loadOrder,
                                        // loadBankCards or openAccount.
                                        checkQuickPayResult();
                                    } else if ("helipay".equals(payment_channel)) {//合利宝
                                        FashionStatue.Builder().repaymentPayType = 3;//绑定银行卡
                                        List<RepayModel> repayModels = (List<RepayModel>) JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.showRepayMethods(repayModels);
                                    } else if ("yee_pay".equals(payment_channel)) {//易宝
                                        FashionStatue.Builder().repaymentPayType = 4;//绑定银行卡
                                        List<RepayModel> repayModels = (List<RepayModel>) JsonUtil2.parseList(json, RepayModel.class, new ArrayList<RepayModel>());
                                        mvpView.showRepayMethods(repayModels);
                                    } else {
                                        FashionStatue.Builder().repaymentPayType = 2;//无需绑卡
                                        mvpView.onRepayNow();
                                    }
                                    // Reached for every non-empty channel except the
                                    // changed-channel case, which returned early.
                                    PreferenceStore.getInstance().put("PayType", payment_channel);
                                } else {
                                    mvpView.onRepayNow();
                                }
                            } else {
                                mvpView.onRepayNow();
                            }
                        } else {
                            mvpView.onRepayNow();
                        }
                    } else {
                        mvpView.onRepayNow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    mvpView.onRepayNow();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // A 401 failure is treated like an empty or unusable reply and moves on to
                // onRepayNow; other failures show the server message.
                if (code == 401) {
                    mvpView.onRepayNow();
                } else {
                    mvpView.showMessage(msg);
                }
            }
        });
    }
}
