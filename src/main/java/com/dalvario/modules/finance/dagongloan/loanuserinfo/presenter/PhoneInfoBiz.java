package com.dalvario.modules.finance.dagongloan.loanuserinfo.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.modules.finance.dagongloan.loanuserinfo.PhoneInfoView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONObject;

/**
 * 运营商认证: 提交手机号和服务密码, 服务器给出订单的新状态(10001/10002 表示还要短信验证)
 */
public class PhoneInfoBiz extends CustomBaseBiz<PhoneInfoView> {

    public PhoneInfoBiz(PhoneInfoView mvpView) {
        super(mvpView);
    }

    public void submitPassword(String mobile, String password) {
        httpRequestDetail(jrApiStores.submitCarrierPassword(mobile, password), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result result) {
                // Both values default to 0. getJSONObject throws when results is missing, which
                // leaves both at 0. optInt gives 0 for a single missing key.
                int compareStatus = 0;
                int status = 0;
                try {
                    JSONObject results = new JSONObject(result.getJson()).getJSONObject("results");
                    compareStatus = results.optInt("compare_status");
                    status = results.optInt("status");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mvpView.submitPhoneInfo(compareStatus, status);
            }

            @Override
            public void onFailure(int errorCode, String errorStr) {
                mvpView.setMessage(errorStr);
            }
        });
    }
}
