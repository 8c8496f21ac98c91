/*
 * Backs JudgeAuthenticationDialog. judgeVerify asks the server for the current verification state
 * and hands it to setResult. getMyUserData stores the refreshed profile JSON under "loginInfonew",
 * reloads user info and then calls updateMyData. Request failures from either call go to
 * showToast.
 */
package com.dalvario.app.authentication;

import com.dalvario.base.BaseApp;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class JudgeAuthenticationBiz extends CustomBaseBiz<IJudgeAuthenticationView> {
    public JudgeAuthenticationBiz(IJudgeAuthenticationView mvpView) {
        super(mvpView);
    }

    public void judgeVerify(){
        // The result is passed through unchecked, null included; setResult decides what counts as
        // verified.
        httpRequestDetail(dgqApiStores.judgeVerify(), new OnRequestCallback<JudgeAuthentication>() {
            @Override
            public void onSuccess(JudgeAuthentication judgeAuthentication, Result EResult) {
                onJudgeResult(judgeAuthentication,EResult);
            }

            public void onJudgeResult(JudgeAuthentication judgeAuthentication, Result EResult) {
                mvpView.setResult(judgeAuthentication);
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
                    JSONObject jsonObject = new JSONObject(EResult.getJson());
                    JSONObject resultsObject = jsonObject.optJSONObject("results");
                    PreferenceStore.getInstance().put("loginInfonew", resultsObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Unlike AuthenticationBiz, these two steps are outside the try. The view is
                // notified even when parsing fails, and user info is then reloaded from whatever
                // was already stored.
                BaseApp.userBaseInfos.loadUserInfo();
                mvpView.updateMyData();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.showToast(msg);
            }
        });
    }

}
