/*
 * Sends the phone-verification requests for IAuthenticationView and turns each response into a
 * view callback. getSmsCode and verifyMobile start from the activity's buttons. The activity calls
 * getMyUserData only from verifyMobileSucess, so the order is verify, refresh the stored user
 * data, then updateMyData.
 */
package com.dalvario.app.authentication;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthenticationBiz extends CustomBaseBiz<IAuthenticationView> {

    public AuthenticationBiz(IAuthenticationView mvpView) {
        super(mvpView);
    }

    public void getSmsCode(final long phone) {
        String memo = "VerifyMobile";
        int type = 1;
        // The phone is sent as its decimal string; on failure the server message is passed
        // unchanged to showToast.
        httpRequestDetail(dgqApiStores.getApiParamSendsms(phone + "", memo, type), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result EResult) {
                mvpView.showToast("验证码发送成功");
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.showToast(msg);
            }
        });
    }

    public void verifyMobile(final String code, final String phone) {
        httpRequestDetail(dgqApiStores.verifyMobile(phone, code), new OnRequestCallback<JudgeAuthentication>() {
            @Override
            public void onSuccess(JudgeAuthentication judgeAuthentication, Result EResult) {
                onVerifyResult(judgeAuthentication, EResult);
            }

            public void onVerifyResult(JudgeAuthentication judgeAuthentication, Result EResult) {
                // Only a non-null result with isVerify exactly 1 counts as verified; null or any
                // other value ends in verfyMobileFail.
                if (judgeAuthentication != null) {
                    if (judgeAuthentication.isVerify == 1) {
                        mvpView.verifyMobileSucess(judgeAuthentication);
                    } else {
                        mvpView.verfyMobileFail();
                    }
                } else {
                    mvpView.verfyMobileFail();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.showToast(msg);
            }
        });
    }

    //获取用户个人信息
    public void getMyUserData() {
        httpRequestDetail(dgqApiStores.getApiParamUserCenterInfo(BaseApp.userBaseInfos.uid), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result EResult) {
                try {
                    // The full response JSON is parsed from EResult rather than from o. The
                    // "results" object is stored under "loginInfonew", and user info is reloaded
                    // from it before the view is told. If parsing throws, only the stack trace is
                    // printed and updateMyData never runs, so the activity stays open.
                    JSONObject jsonObject = new JSONObject(EResult.getJson());
                    JSONObject resultsObject = jsonObject.optJSONObject("results");
                    PreferenceStore.getInstance().put("loginInfonew", resultsObject.toString());
                    BaseApp.userBaseInfos.loadUserInfo();
                    mvpView.updateMyData();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.showToast(msg);
            }
        });

    }


}
