/*
 * Presenter for the bank-card binding screen. Each public method builds a request from jrApiStores
 * and hands it to fetchData with a type code from 1 to 4, and fetchData routes the successful
 * response to the matching BankCardView callback. The province/city and bank-name responses are
 * parsed into lists. When a list is non-empty, the raw JSON is saved in DataCache; if that JSON
 * cannot be re-parsed, a stored post time is set to 0 instead. Every failure goes to showToast
 * together with the type code, so the view can tell which request failed.
 */
package com.dalvario.modules.finance.dagongloan.RepayWithhold.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.Province;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.model.BankListModel;
import com.dalvario.modules.finance.dagongloan.RepayWithhold.view.BankCardView;
import com.dalvario.modules.dagongloan.helper.cache.DataCache;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BindCardPresenter extends CustomBaseBiz<BankCardView> {
    /**
     * Supplied by the caller and used to save the province/city and bank lists under fixed keys.
     */
    private DataCache cache;

    public BindCardPresenter(BankCardView v, DataCache cache) {
        super(v);
        this.cache = cache;
    }

    /**
     * Type codes are 1 for provinces, 2 for bank names, 3 for binding and 4 for the SMS code. Any
     * other code makes success do nothing, but a failure is still reported with that code.
     */
    private void fetchData(Observable api, final int type) {
        httpRequestDetail(api, new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                switch (type) {
                    case 1:
                        final ArrayList<Province> provinces = new ArrayList<Province>();
                        List<Province> list = JsonUtil2.parseList(result.getJson(), Province.class, provinces);
                        // Caching happens only when at least one item was parsed, but the view
                        // always receives the list, even when it is null or empty.
                        if (list != null && list.size() > 0) {
                            try {
                                cache.saveJson("ProviceCitys", new JSONObject(result.getJson()));
                            } catch (JSONException e) {
                                // When the JSON cannot be rebuilt as an object, nothing is cached
                                // and "ProvicePostTime" is stored as 0.
                                PreferenceStore.getInstance().put("ProvicePostTime", 0);
                                e.printStackTrace();
                            }
                        }
                        mvpView.getProviceCitysData(list);
                        break;
                    case 2:
                        final ArrayList<BankListModel> bankLists = new ArrayList<BankListModel>();
                        List<BankListModel> bankList = JsonUtil2.parseList(result.getJson(), BankListModel.class, bankLists);
                        if (bankList != null && bankList.size() > 0) {
                            try {
                                cache.saveJson("BankList", new JSONObject(result.getJson()));
                            } catch (JSONException e) {
                                // Same fallback as the province branch, but it uses the bank-list
                                // key.
                                PreferenceStore.getInstance().put("BankListPostTime", 0);
                                e.printStackTrace();
                            }
                        }
                        mvpView.getBankListData(bankList);
                        break;
                    case 3:
                        // The bind outcome is the raw "results" string, passed to the view without
                        // interpretation.
                        String errorStr = JsonUtil2.getString(result.getJson(), "results");
                        mvpView.getBindCardData(errorStr);
                        break;
                    case 4:
                        // A successful SMS request carries no data back; the view is only
                        // notified.
                        mvpView.getSmsCode();
                        break;
                }
            }

            @Override
            public void onFailure(int code_status, String errorMsg) {
                mvpView.showToast(errorMsg, code_status, type);
            }
        });
    }

    /**
     * 异步获取省份和城市数据
     */
    public void loadProvinces(long cityID) {
        // cityID is forwarded to the API unchanged.
        Observable api = jrApiStores.getProviceCitys(cityID);
        fetchData(api, 1);
    }

    public void loadBankNames(long appPostmarkTime) {
        // appPostmarkTime is forwarded unchanged; the response goes through the type-2 caching
        // path.
        Observable api = jrApiStores.getBankNameList(appPostmarkTime);
        fetchData(api, 2);
    }

    public void bindCard(String smsCode, String orderNumber, String realName, String bankCardNumber,
                         String bankName, String bankBranchName) {
        Observable api = jrApiStores.getBindCard("02", smsCode, orderNumber,
                realName, bankCardNumber, bankName, bankBranchName, "0", "web");
        fetchData(api, 3);
    }

    public void sendSmsCode(String orderNumber, String realName, String bankCardNumberBack,
                            String bankName, String bankBranchName) {
        Observable api = jrApiStores.getSMSCode("02", orderNumber,
                realName, bankCardNumberBack, bankName, bankBranchName, "0");
        fetchData(api, 4);
    }
}
