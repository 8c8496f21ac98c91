/*
 * Submits face verification for a type and auth order, then requests credit data for that type
 * dated today. It also loads the stored ID and portrait image URLs for RealNameView. submitFace
 * reports the "status" from the response's "results" object through sucess, and failures go to
 * onError with their code. loadPhotos gives the view both URLs or two nulls.
 */
package com.dalvario.modules.finance.dagongloan.real.biz;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.finance.dagongloan.real.view.RealNameView;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyBiz extends CustomBaseBiz<RealNameView> {

    public FaceVerifyBiz(RealNameView realNameView) {
        super(realNameView);
    }

    public void submitFace(final int type, String authOrder) {
        // Sends the caller's authOrder with flag 0 and no extra params.
        httpRequestDetail(jrApiStores.submitFace(type, authOrder, com.dalvario.app.util.DateUtil2.getCurrentDate(), 0, ""), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                try {
                    JSONObject object = new JSONObject(result.getJson());
                    JSONObject object1 = object.getJSONObject("results");
                    int status = object1.getInt("status");
                    mvpView.sucess(status);
                    loadCreditData(type, com.dalvario.app.util.DateUtil2.getCurrentDate());
                } catch (JSONException e) {
                    // A malformed response is only logged, and the view gets no callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.onError(errCode,errMsg);
            }
        });
    }

    public void loadCreditData(int type, String  authOrder) {
        httpRequestDetail(jrApiStores.getCreditData(type, authOrder), new OnRequestCallback<Object>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                // Credit data failures reach the user only as a toast; the success body is
                // ignored.
                mvpView.showToast(errMsg);
            }

            @Override
            public void onSuccess(Object t, Result result) {
            }
        });
    }

    public void loadPhotos() {
        httpRequestDetail(jrApiStores.getMyOderInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getJson());
                    String extraInfo = JsonUtil2.getString(jsonObject, "extraInfo");
                    jsonObject = new JSONObject(extraInfo);
                    String idUrl = jsonObject.getString("idImg");
                    String portraitUrl = jsonObject.getString("portraitImg");
                    // Both URLs are needed: if either is empty, or the JSON lacks one, the view
                    // gets (null, null), never a single URL.
                    if (TextUtil.isEmpty(idUrl) || TextUtil.isEmpty(portraitUrl)) {
                        mvpView.setPhoto(null, null);
                    } else {
                        mvpView.setPhoto(idUrl, portraitUrl);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mvpView.setPhoto(null, null);
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.setPhoto(null, null);
            }
        });
    }
}
