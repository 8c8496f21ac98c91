/*
 * Sends two bank-card requests and passes each outcome to the BankCardView: one loads the
 * supported-bank list, the other checks a card number's BIN. Both requests go through
 * httpRequestDetail from the base class. Their success and failure arrive in OnRequestCallback
 * methods, which call the view directly.
 */
package com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.Model.SupporBank;
import com.dalvario.modules.finance.dagongloan.lianlianPay.BankCard.view.BankCardView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.ArrayList;
import java.util.List;

public class BankCardPresenter extends CustomBaseBiz<BankCardView> {
    /**
     * This list is reassigned, not refilled, on each successful load. The clear() before the
     * reassignment also empties the list object handed to the view last time.
     */
    List<SupporBank> supportBankList = new ArrayList<>();

    public BankCardPresenter(BankCardView mvpView) {
        super(mvpView);
    }

    /**
     * 获取支持银行卡列表
     */
    public void loadSupportBankList(final List<SupporBank> data) {
        httpRequestDetail(jrApiStores.getSupportCardList(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result res) {
                supportBankList.clear();
                // Passes the caller's data list and the key "bankCode" to JsonUtil2.parseListById
                // along with the response JSON.
                supportBankList = JsonUtil2.parseListById(res.getJson(), SupporBank.class, data, "bankCode");
                mvpView.getBankListData(supportBankList);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }
        });
    }

    /**
     * 校验bin卡号
     */
    public void checkBindCard(String bankCardNo, int payType) {
        // In isXq mode the BIN check sends flag 1 and the caller's payType. Otherwise it sends 0
        // and 0, and payType is ignored. Both requests use the id of the cached order number.
        httpRequestDetail(FashionStatue.Builder().isXq
                ? jrApiStores.getBindCardBin(bankCardNo, OrderNumberCache.loadOrderNumber().id, 1, payType)
                : jrApiStores.getBindCardBin(bankCardNo, OrderNumberCache.loadOrderNumber().id, 0, 0),
                new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result res) {
                // Only the "results" field is forwarded, as a string. On failure the error message
                // goes to bindCardNotSupport instead.
                String bankResult = JsonUtil2.getString(res.getJson(), "results");
                mvpView.bindCardSupport(bankResult);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.bindCardNotSupport(errMsg);
            }
        });
    }
}
