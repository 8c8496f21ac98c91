/*
 * Presenter for binding a bank card. Each public method builds a LoanApi request and passes it to
 * requestData with a type code from 1 to 4. A single callback then switches on that code to parse
 * the reply and call the matching WithholdView method. Province/city and bank lists are also
 * written to the DataCache as JSON when non-empty. If the reply cannot be rebuilt as a JSONObject,
 * the matching stored post time is set to 0 instead. Failures of any type go to showToast together
 * with their type code.
 */
package com.dalvario.modules.dagongloan.RepayWithhold.presenter;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;
import com.dalvario.modules.dagongloan.RepayWithhold.view.WithholdView;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.modules.dagongloan.model.Province;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BankCardPresenter extends BaseBiz2<Province> {

    private WithholdView view;
    private DataCache cache;

    public BankCardPresenter(WithholdView view, DataCache cache) {
        this.view = view;
        this.cache = cache;
    }

    /**
     * type selects the parsing: 1 is the province/city list, 2 the bank list, 3 the bind result
     * string and 4 the SMS confirmation. Any other value does nothing when data arrives, but is
     * still passed on in onError.
     */
    private void requestData(ApiConfig config, final int type) {
        Request(config, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object data) {
                switch (type) {
                    case 1://省市数据
                        List<Province> provinces = JsonUtil2.parseList(data, Province.class, new ArrayList<Province>());
                        // Only a non-empty list is saved to the cache; the view is called either
                        // way and may receive an empty or null list.
                        if (provinces != null && provinces.size() > 0) {
                            try {
                                // data is parsed again from its string form. If that is not a JSON
                                // object, for example a bare array, the JSONException path sets
                                // ProvicePostTime to 0 and nothing is cached.
                                JSONObject jsonObject = new JSONObject(data.toString());
                                cache.saveJson("ProviceCitys", jsonObject);
                            } catch (JSONException e) {
                                PreferenceStore.getInstance().put("ProvicePostTime", 0);
                                e.printStackTrace();
                            }
                        }
                        view.getProviceCitysData(provinces);
                        break;
                    case 2://开户行数据
                        List<BankListModel> banks = JsonUtil2.parseList(data, BankListModel.class, new ArrayList<BankListModel>());
                        if (banks != null && banks.size() > 0) {
                            try {
                                JSONObject jsonObject = new JSONObject(data.toString());
                                cache.saveJson("BankList", jsonObject);
                            } catch (JSONException e) {
                                // Same rule as the province branch, applied to the
                                // BankListPostTime key.
                                PreferenceStore.getInstance().put("BankListPostTime", 0);
                                e.printStackTrace();
                            }
                        }
                        view.getBankListData(banks);
                        break;
                    case 3:
                        // A bind request passes only the results string on to the view.
                        String results = JsonUtil2.getString(data, "results");
                        view.getBindCardData(results);
                        break;
                    case 4:
                        // The view is told only that the code was sent; the reply body is not
                        // read.
                        view.getSmsCode();
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // type is passed along so the view can tell which of the four requests failed.
                view.showToast(msg, code, type);
            }
        });
    }

    public void loadProvinceCities(long parentID) {
        requestData(LoanApi.getCityList(parentID), 1);
    }

    public void loadBankList(long page) {
        requestData(LoanApi.getBankList(page),2);
    }

    public void bindBankCard(String name, String bankNumber, String number, String openingBank, String openingBankCity, String openingBankBranch) {
        requestData(LoanApi.bindCard("", name, bankNumber, number, openingBank, openingBankCity, openingBankBranch),3);
    }

    /**
     * Takes the same card fields as bindBankCard, except the opening-bank city.
     */
    public void sendSmsCode(String name, String bankNumber, String number, String openingBank, String openingBankBranch) {
        requestData(LoanApi.sendSmsForBindCard("", name, bankNumber, number, openingBank, openingBankBranch),4);
    }

}
