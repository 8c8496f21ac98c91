/*
 * Sends the claim request for one medal id and reports the outcome to a MedalGetView, which both
 * the alert dialog and the single-medal viewer implement.
 */
package com.dalvario.medal;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

public class MedalClaimBiz extends CustomBaseBiz<MedalGetView> {
    public MedalClaimBiz(MedalGetView view) {
        super(view);
    }

    public void claimMedal(int um_id) {
        httpRequestDetail(dgqApiStores.getApiParamMedalShow(um_id), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object data, Result result) {
                // Only success matters here; the response body is not read.
                mvpView.getMedalSucess();
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }
        });
    }
}
