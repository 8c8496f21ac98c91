/*
 * Checks whether a mobile number is registered before moving on. Only a "results" value of exactly
 * 1 opens the next step with that number, and any other value shows a not-registered toast.
 */
package com.dalvario.app.loginManage.biz;

import com.dalvario.app.loginManage.view.SecondStepView;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCheckBiz extends CustomBaseBiz<SecondStepView> {
    public RegisterCheckBiz(SecondStepView registerCheckView) {
        super(registerCheckView);
    }

    /**
     * mobile is final so the anonymous callback can pass it to stratActTwo.
     */
    public void checkRegistered(final String mobile) {
        httpRequestDetail(jjbApiStores.mobileIsExists(mobile), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object obj, Result rb) {
                try {
                    if (new JSONObject(rb.getJson()).getInt("results") == 1) {
                        mvpView.stratActTwo(mobile);
                    } else {
                        mvpView.showToast("您还不是注册用户");
                    }
                } catch (JSONException e) {
                    // A malformed response is only printed here, with no view call, so the screen
                    // gets no feedback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }
        });
    }
}
