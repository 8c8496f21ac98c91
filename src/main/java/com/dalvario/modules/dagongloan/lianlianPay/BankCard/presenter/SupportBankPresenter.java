/*
 * Loads the list of banks that card binding supports and checks whether a card number can be used,
 * passing each outcome to a BindCardView. The bank list comes from a cached request, so data can
 * arrive through any of three data callbacks. Each of them replaces bankList with a list parsed
 * from the cache by the bankCode field together with the caller's list.
 */
package com.dalvario.modules.dagongloan.lianlianPay.BankCard.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.callback.KeyedCallback;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.RepayWithhold.ClassCache.FashionStatue;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.Model.SupporBank;
import com.dalvario.modules.dagongloan.lianlianPay.BankCard.view.BindCardView;

import java.util.ArrayList;
import java.util.List;

public class SupportBankPresenter extends BaseBiz2 {
    BindCardView view;
    List<SupporBank> bankList = new ArrayList<SupporBank>();
    public SupportBankPresenter(BindCardView v) {
        view = v;
    }

    /**
     * 获取支持银行的列表
     */
    public void loadSupportBanks(final List<SupporBank> supporBanks) {
        // The error-with-data, new-entry and updated-entry callbacks all parse the same way. Only
        // an error without data goes to a toast.
        RequestCache(LoanApi.getLlSupportBankList(), new KeyedCallback() {
            @Override
            public void onErrorWithData(int errorCode, String errorText, Object cache) {
                bankList.clear();
                bankList = JsonUtil2.parseListById(cache, SupporBank.class, supporBanks, "bankCode");
                view.getBankListData(bankList);
            }

            @Override
            public void onError(int errorCode, String errorText) {
                view.showToast(errorText);
            }

            @Override
            public void onAdd(String key, Object cache) {
                bankList.clear();
                bankList = JsonUtil2.parseListById(cache, SupporBank.class, supporBanks, "bankCode");
                view.getBankListData(supporBanks);
            }

            @Override
            public void onUpdate(String key, Object cache) {
                bankList.clear();
                bankList = JsonUtil2.parseListById(cache, SupporBank.class, supporBanks, "bankCode");
                view.getBankListData(supporBanks);
            }
        });
    }

    /**
     * 查询银行卡是否可用
     */
    public void checkCardSupport(String bankCard, int type) {
        // With the isXq flag set, the query carries 1 and the caller's type; otherwise it sends 0
        // and 0 and type is ignored. Text under results in the returned data marks the card as
        // supported, and a plain error passes its message to the not-supported view.
        Request(FashionStatue.Builder().isXq ? LoanApi.queryCardBin(bankCard, 1, type) : LoanApi.queryCardBin(bankCard, 0, 0), new Callback2() {
            @Override
            public void onErrorWithData(int errorCode, String errorText, Object cache) {
                String results = JsonUtil2.getString(cache, "results");
                view.bindCardSupport(results);
            }
            @Override
            public void onError(int errorCode, String errorText) {
                view.bindCardNotSupport(errorText);
            }
        });
    }

}
