/*
 * Drives the renewal payment flow: it loads payment statuses, checks withholding, polls a payment
 * result, caches renewal details in OrderNumberCache and picks the payment channel. Calls can
 * chain: loadPaymentChannel may call checkPayResult, which may in turn call requestRenewalInfo or
 * checkRenewalState, and each path ends in a RenewalRepayView callback. The chosen channel is
 * written to the "PayType" preference and to FashionStatue's PayStyle. loadPaymentChannel reads
 * the order that requestRenewalInfo caches.
 */
package com.dalvario.modules.dagongloan.Renewal.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.PayStatus;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.Renewal.view.RenewalRepayView;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.licai.Common.Widget.LcLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RenewalPresenter extends BaseBiz2<OrderNumber> {
    private RenewalRepayView view;
    private LcLoadingDialog loadingDialog;
    private Context context;
    private PreferenceStore prefs;

    public RenewalPresenter(RenewalRepayView view, Context context) {
        this.view=view;
        this.context=context;
        loadingDialog=new LcLoadingDialog(context);
        // prefs supplies the stored "PayType" that loadPaymentChannel compares with the newly
        // returned channel.
        prefs = PreferenceStore.getInstance();
    }

    @SuppressWarnings("unchecked")
    public void loadPayStatus(List<PayStatus> payStatuses){
        Request(LoanApi.getPayStatus(),
                new Callback2() {
                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        // The caller's list is handed to parseList along with the payload text,
                        // and only a non-null result reaches the view.
                        List<PayStatus> repayModels = JsonUtil2.parseList(
                                data.toString(), PayStatus.class,payStatuses);
                        if (repayModels!=null){
                            view.setPayStatusList(repayModels);
                        }
                    }

                    @Override
                    public void onError(int i, String m) {
                        // Failure is reported as a null list, so setPayStatusList must accept
                        // null.
                        view.setPayStatusList(null);
                    }
                });
    }

    public void checkRenewalState() {
        Request(LoanApi.checkWithhold(),
                new Callback2() {
                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        // The payload is ignored; reaching the data path means withholding is
                        // available, and reaching onError means it is not.
                        view.onWithholdAvailable();
                    }

                    @Override
                    public void onError(int i, String m) {
                        view.onWithholdUnavailable();
                    }
                });
    }

    public void checkPayResult() {
        Request(LoanApi.queryPayResult(101), new Callback2() {
            @Override
            public void onError(int i, String m) {
                view.showMessage(m);
            }

            @Override
            public void onErrorWithData(int s, String m, Object data) {
                // Each known results code routes the flow: 02000002 fetches renewal info, 02000003
                // confirms payment and 02000004 rechecks withholding. Any other non-empty code
                // shows a fixed message, and an empty or missing code does nothing.
                final String results = JsonUtil2.getString(data, "results");
                if (!TextUtil.isEmpty(results)) {
                    if ("02000002".equals(results)) {
                        requestRenewalInfo();
                    } else if ("02000003".equals(results)) {
                        view.onPayConfirmed();
                    } else if ("02000004".equals(results)) {
                        checkRenewalState();
                    } else {
                        view.showMessage("系统正在收款中，请稍后再试");
                    }
                }
            }
        });
    }

    public void requestRenewalInfo() {
        Request(LoanApi.getRenewalInfo(),
                new Callback2() {
                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        // The payload is cached before onRenewSuccess so that later calls such as
                        // loadPaymentChannel read this order.
                        OrderNumberCache.saveOrderCache(context,data);
                        view.onRenewSuccess(0);
                    }

                    @Override
                    public void onError(int i, String m) {
                        // Code 4 also clears the cached order, and every error still shows its
                        // message.
                        if (i==4){
                            OrderNumberCache.saveOrderCache(context,null);
                        }
                        view.showMessage(m);
                    }
                });
    }

    @SuppressWarnings("unchecked")
    public void loadPaymentChannel(){
        // This needs an order already cached, for example by requestRenewalInfo; its id is sent
        // with the fixed "renewal" argument.
        OrderNumber orderCache=OrderNumberCache.loadOrderNumber();
        Request(LoanApi.getPaymentChannel(orderCache.id, "renewal"),
                new Callback2() {
                    @Override
                    public void onError(int i, String m) {
                        // Code 401 is treated as withholding being unavailable instead of being
                        // shown as a message.
                        if (i==401){
                            view.onWithholdUnavailable();
                        }else {
                            view.showMessage(m);
                        }
                    }

                    @Override
                    public void onErrorWithData(int s, String m, Object data) {
                        // Any exception below, including one thrown by a view callback, is only
                        // printed, and the view then gets no further callback for this response.
                        try {
                            // The channel is read from extraInfo.channel.payment_channel; a
                            // missing level or an empty value ends the callback with no view call.
                            JSONObject json = JsonUtil2.getJsonObject(data, "extraInfo");
                            if (json!=null){
                                JSONObject channel = JsonUtil2.getJsonObject(json, "channel");
                                if (channel != null) {
                                    String paymentChannel = channel.optString("payment_channel");
                                    if (!TextUtil.isEmpty(paymentChannel)) {
                                        // A switch from a stored "lianlian" to "chinapnr" only
                                        // asks for a bank update, stores the new type and returns.
                                        // The next call then finds "chinapnr" stored and goes on
                                        // to checkPayResult.
                                        if (prefs.get("PayType", "").equals("lianlian") && "chinapnr".equals(paymentChannel)) {
                                            view.onBankUpdateRequired();
                                            PreferenceStore.getInstance().put("PayType",paymentChannel);
                                            return;
                                        }
                                        if ("lianlian".equals(paymentChannel)) {
                                            // PayStyle records the channel for other code: 1 for
                                            // lianlian, 0 for chinapnr and 2 for any other
                                            // channel.
                                            FashionStatue.Builder().PayStyle = 1;
                                            List<RepayModel> cards = JsonUtil2.parseList(data,RepayModel.class,new ArrayList<RepayModel>());
                                            view.onBankCardsLoaded(cards);
                                        } else if ("chinapnr".equals(paymentChannel)) {
                                            FashionStatue.Builder().PayStyle = 0;
                                            checkPayResult();
                                        } else {
                                            FashionStatue.Builder().PayStyle = 2;
                                            view.onRepaymentRequired();
                                        }
                                        // The channel is stored after it is handled so that the
                                        // next call can detect a change.
                                        PreferenceStore.getInstance().put("PayType",paymentChannel);
                                    }
                                }
                            }
                        }catch (Exception e){e.printStackTrace();}
                    }
                });
    }
}
