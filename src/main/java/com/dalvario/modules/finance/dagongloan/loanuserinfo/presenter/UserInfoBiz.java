package com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter;

import android.content.Context;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.dagongloan.helper.OrderNumberCache;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.LoanInfoView;
import com.dalvario.modules.finance.dagongloan.zhima.model.ZhimaParams;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * 借款资料填写: 依次提交个人信息(同时创建订单)、公司信息、联系人, 最后按订单状态取芝麻授权参数
 */
public class UserInfoBiz extends CustomBaseBiz<LoanInfoView> {
    private Context context;

    public UserInfoBiz(LoanInfoView mvpView, Context context) {
        super(mvpView);
        this.context = context;
    }

    /**
     * 个人信息和借款信息: 创建订单, 成功后缓存返回的订单
     */
    public void submitSelfInfo(double principal, String mobile, int loanDays, String lat, String lng,
                               String province, String city, String address, String area,
                               String name, String idCard, int maritalStatus, int ticketId) {
        // This uses roApiStores, not jrApiStores. BaseApp.jJbUserUtil.user must be non-null here.
        // A literal 0 follows area, and the last two arguments are always empty strings.
        httpRequestDetail(roApiStores.getAddOrderSubmitMySelfInfoNew(BaseApp.jJbUserUtil.user.jjbUid, principal, mobile,
                loanDays, lat, lng, province, city, address, area, 0, name, idCard, maritalStatus, ticketId,
                BaseApp.channel, "", ""), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // The whole response JSON is cached, not only an id. Caching happens before
                // submitMySelfInfo, so anything that call runs already sees the new order.
                OrderNumberCache.saveOrderCache(context, result.getJson());
                mvpView.submitMySelfInfo();
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setMySelfMessage(errorStr);
            }
        });
    }

    public void submitCompanyInfo(String companyName, String companyAddress, int entryTime, String companyPhone,
                                  String jobNo) {
        httpRequestDetail(jrApiStores.getCompanyUpdate(companyName, companyAddress, entryTime, companyPhone, jobNo),
                new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, Result result) {
                        mvpView.submitMyCompanyInfo();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        mvpView.setMyCompanyMessage(errorStr);
                    }
                });
    }

    /**
     * 联系人; 成功时 results.compare_status 交给页面
     */
    public void submitSocialInfo(int relation1, String name1, String mobile1, int relation2, String name2,
                                 String mobile2) {
        httpRequestDetail(jrApiStores.getContactsUpdate(relation1, name1, mobile1, relation2, name2, mobile2),
                new OnRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object o, Result result) {
                        int compareStatus = 0;
                        try {
                            // optJSONObject is used here, not getJSONObject, so a missing results
                            // object leaves compareStatus at 0 without going through the catch.
                            JSONObject results = new JSONObject(result.getJson()).optJSONObject("results");
                            if (results != null) {
                                compareStatus = results.optInt("compare_status");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mvpView.submitSocialInfo(compareStatus);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorStr) {
                        mvpView.setSocialMessage(errorStr);
                    }
                });
    }

    /**
     * 芝麻授权参数: 服务正常且强制授权时去授权, 否则按订单状态继续
     */
    public void loadZhimaParams(final int orderStatus, int type) {
        // type is passed straight into the query. orderStatus is only carried through to the
        // params.
        httpRequestDetail(jrApiStores.getzhima(type), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // params stays null when results is missing, is not an object, or Gson fails. Then
                // only a toast is shown, and neither toAuthor nor Authored is called.
                ZhimaParams params = null;
                try {
                    JSONObject results = new JSONObject(result.getJson()).optJSONObject("results");
                    if (results != null) {
                        params = new Gson().fromJson(results.toString(), ZhimaParams.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (params == null) {
                    mvpView.showToast("芝麻数据为空");
                    return;
                }
                // orderStatus comes from the caller, not the response, and overwrites whatever
                // Gson put there.
                params.orderStatus = orderStatus;
                // Both flags must be true to go to authorization. If either is false, the flow
                // continues through Authored with the same params.
                if (params.serviceStatus && params.zmCompulsoryAuthorization) {
                    mvpView.toAuthor(params);
                } else {
                    mvpView.Authored(params);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.showToast(errorStr);
            }
        });
    }
}
