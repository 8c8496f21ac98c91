/*
 * Runs the repayment screen's network requests and turns each response into calls on
 * RepaymentView. loadPaymentChannel reads the payment channel from the response's extraInfo,
 * stores it in the PayType preference and in FashionStatue's PayStyle, then either lists cards or
 * calls queryPayStatus. queryPayStatus branches on a results code to fetchQuotaInfo, loadRepayList
 * or loadRepayFlag, and loadRepayFlag itself continues to loadRepayList. fetchQuotaInfo writes the
 * order into OrderNumberCache and fills the QuotaModel returned by QuotaModel.get() through
 * parseExtraInfo. loadPaymentChannel reads its order id from OrderNumberCache, the same cache that
 * fetchQuotaInfo writes.
 */
package com.dalvario.modules.dagongloan.repayment.presenter;

import android.content.Context;

import com.dalvario.callback.Callback2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.base.BaseBiz2;
import com.dalvario.dgq.httpclient.HttpRequest;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.httpclient.ResponseCallback;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.RepayWithhold.model.RepayModel;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.dagongloan.model.QuotaModel;
import com.dalvario.modules.dagongloan.repayment.view.RepaymentView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class RepaymentPresenter extends BaseBiz2<RepayModel> {

    private RepaymentView repayView;
    private PreferenceStore prefs;
    /**
     * Passed to OrderNumberCache when the open order is saved or cleared.
     */
    private Context context;
    public RepaymentPresenter(RepaymentView repayView,Context context) {
        this.repayView = repayView;
        this.context = context;
        prefs = PreferenceStore.getInstance();
    }


    /**
     * A data response moves straight on to loadRepayList; an error shows the loading state rather
     * than a message.
     */
    public void loadRepayFlag()
    {
        Request(LoanApi.openChinapnrAccount(), new Callback2() {
            @Override
            public void onErrorWithData(int status, String jsonResult, Object data) {
                loadRepayList();
            }

            @Override
            public void onError(int status, String showMgs) {
                repayView.showLoading();
            }
        });
    }
    /**
     * Parses the whole response into RepayModel entries, passing a new empty list as the fallback
     * argument, and hands them to the view.
     */
    public void loadRepayList() {

        Request(LoanApi.getBindCardList(), new Callback2() {
            @Override
            public void onErrorWithData(int status, String jsonResult, Object data) {
                List<RepayModel> banksModel = JsonUtil2.parseList(data, RepayModel.class, new ArrayList<RepayModel>());
                repayView.showRepayList(banksModel);
            }

            @Override
            public void onError(int status, String showMgs) {
                repayView.showMessage(showMgs);
            }
        });
    }


    /**
     * Branches on the "results" string in the response; each known code starts a different
     * follow-up request.
     */
    public void queryPayStatus(){

        Request(LoanApi.getPayOrderResult(101), new Callback2() {
            @Override
            public void onErrorWithData(int status, String jsonResult, Object data) {


                String results = JsonUtil2.getString(data,"results");
                // A missing or empty results value ends here without any call on the view.
                if(!TextUtil.isEmpty(results)){
                    if("02000002".equals(results)){
                        fetchQuotaInfo();
                    }else if("02000003".equals(results)){
                        loadRepayList();
                    }else if("02000004".equals(results)){
                        loadRepayFlag();
                    }else{
                        repayView.showMessage("系统正在收款中，请稍后再试");
                    }
                }
            }

            @Override
            public void onError(int status, String showMgs) {
                repayView.showMessage(showMgs);
            }
        });
    }

    /**
     * 查询还款信息
     */
    public void fetchQuotaInfo() {
        // On success the open order is cached before parseExtraInfo runs, and the view then gets
        // error code 0.
        HttpRequest.request(LoanApi.getOpenOrder(), new ResponseCallback() {

            @Override
            public void onSuccess(int status, String jsonResult, Object data) {
                OrderNumberCache.saveOrderCache(context, data);
                parseExtraInfo(data);
                repayView.showErrorCode(0);
            }

            @Override
            public void onFailure(int status, String jsonResult, Object data) {

                // Status 4 clears the cached order but still parses extraInfo; any other status
                // shows the jsonResult text instead. showErrorCode receives the status in both
                // cases.
                if (status == 4) {
                    OrderNumberCache.saveOrderCache(context, null);
                    parseExtraInfo(data);
                } else {
                    repayView.showMessage(jsonResult);
                }
                repayView.showErrorCode(status);
            }
        });

    }

    public void loadPaymentChannel() {
        // Reads the id from OrderNumberCache.loadOrderNumber(), so it depends on whatever order
        // that cache currently holds.
        Request(LoanApi.getBindCardListByType(OrderNumberCache.loadOrderNumber().id,"repayment"), new Callback2() {
            @Override
            public void onErrorWithData(int status, String jsonResult, Object data) {
                try {
                    JSONObject extraInfo = JsonUtil2.getJsonObject(data, "extraInfo");
                    if(extraInfo!= null)
                    {
                        JSONObject channelJson = JsonUtil2.getJsonObject(extraInfo, "channel");
                        if(channelJson!= null)
                        {
                            String paymentChannel = channelJson.optString("payment_channel");
                            //判断是否为空；
                            if(!TextUtil.isEmpty(paymentChannel))
                            {
                                // Defaults to an empty string, so the equals call below can run
                                // before any channel has been stored.
                                String payType = prefs.get("PayType", "");
                                //上一次是连连支付，本次是汇付支付
                                if(payType.equals("lianlian")&&"chinapnr".equals(paymentChannel))
                                {
                                    repayView.hideLoading();
                                    PreferenceStore.getInstance().put("PayType", paymentChannel);
                                }else{
                                    //这次是连连支付
                                    if("lianlian".equals(paymentChannel))
                                    {

                                        // PayStyle 1 goes with this channel and the card list is
                                        // shown. The other channel sets 0 and checks pay status,
                                        // and any other non-empty value sets 2.
                                        FashionStatue.Builder().PayStyle = 1;
                                        List<RepayModel> banksModel = JsonUtil2.parseList(data, RepayModel.class, new ArrayList<RepayModel>());
                                        repayView.showRenewalList(banksModel);
                                    }else if("chinapnr".equals(paymentChannel))
                                    {
                                        FashionStatue.Builder().PayStyle = 0;
                                        queryPayStatus();
                                    }else{
                                        FashionStatue.Builder().PayStyle = 2;
                                        repayView.showLoading();
                                    }
                                    // Stores the channel on every branch that reaches here, so the
                                    // next call can compare against it.
                                    PreferenceStore.getInstance().put("PayType", paymentChannel);
                                }

                            }else{
                                // An empty channel string, a missing channel object and a missing
                                // extraInfo all end in the loading state.
                                repayView.showLoading();
                            }
                        }else{
                            repayView.showLoading();
                        }

                    }else{
                        repayView.showLoading();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    repayView.showLoading();
                }
            }

            @Override
            public void onError(int status, String showMgs) {
                // Status 401 shows the loading state; every other status shows the server's
                // message.
                if (status == 401) {
                    repayView.showLoading();
                }else{
                    repayView.showMessage(showMgs);
                }
            }
        });
    }

    /**
     * Updates the QuotaModel only when extraInfo exists, and leaves it untouched otherwise.
     */
    private void parseExtraInfo(Object data) {
        QuotaModel quotaModel = QuotaModel.get();
        JSONObject extraInfo = JsonUtil2.getJsonObject(data,"extraInfo");
        if (extraInfo != null) {
            if (!extraInfo.isNull("upMethod")) {
                boolean upmethod = extraInfo.optBoolean("upMethod");
                quotaModel.setUpMethod(upmethod);
                JSONObject upMessage = JsonUtil2.getJsonObject(extraInfo, "upMessage");
                List<String> upMessages = new ArrayList<String>();
                if (upMessage != null) {
                    // Keys are read as part_1 through part_n, where n is the object's length. For
                    // example, three keys read part_1, part_2 and part_3, and a missing key adds
                    // org.json's empty optString value.
                    for (int i = 1;i <= upMessage.length();i ++) {
                        upMessages.add(upMessage.optString("part_" + i));
                    }
                }
                quotaModel.setUpMessage(upMessages);
            } else {
                // When upMethod is absent, only the flag is reset; the earlier upMessage list is
                // left as it was.
                quotaModel.setUpMethod(false);
            }
            // isMention is stored as three states: 0 when absent, 1 when true and 2 when false.
            // The message text is set only when the key is present.
            if (!extraInfo.isNull("isMention")) {
                boolean isMention = extraInfo.optBoolean("isMention");
                quotaModel.setMessage(extraInfo.optString("message"));
                if (isMention) {
                    quotaModel.setIsMention(1);
                } else {
                    quotaModel.setIsMention(2);
                }
            } else {
                quotaModel.setIsMention(0);
            }
        }
    }

}
