/*
 * Submits a real-name check through LoanApi.uploadFaceData and loads photos already on record,
 * reporting to a PhotoUploadView. submitStatus sends the caller's code with today's date, passes
 * results.status to view.sucess, then calls fetchRecord. loadPhoto reads idImg and portraitImg
 * from the loan info.
 */
package com.dalvario.modules.dagongloan.real.presenter;

import android.content.Context;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.view.PhotoUploadView;

import org.json.JSONException;
import org.json.JSONObject;

public class RealAuthPresenter extends BaseBiz2<OrderNumber> {
    private PhotoUploadView view;
    private Context context;

    public RealAuthPresenter(Context context, PhotoUploadView view) {
        this.view = view;
        this.context = context;
    }

    //提交人脸
    public void submitStatus(final int status, String code) {
        // Unlike FaceVerifyPresenter, the caller's code sits where that class puts its face JSON,
        // the fourth argument is 0 and no extra info is sent.
        ApiConfig cfg = LoanApi.uploadFaceData(status, code, com.dalvario.app.util.DateUtil2.getCurrentDate(), 0, "");
        this.Request(cfg, new Callback2() {
            public void onErrorWithData(int code, String msg, Object object) {
                JSONObject json = null;
                int result = 0;
                try {
                    // A body that isn't JSON or lacks results.status is only logged, so
                    // view.sucess and fetchRecord are both skipped.
                    json = new JSONObject(object.toString());
                    json = json.getJSONObject("results");
                    result = json.getInt("status");
                    view.sucess(result);
                    fetchRecord(status, com.dalvario.app.util.DateUtil2.getCurrentDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        });

    }

    public void fetchRecord(int status, String code) {
        ApiConfig cfg = LoanApi.getCreditResult(status, code);
        // Only errors reach the view, as a toast; the reply itself is not used.
        Request(cfg, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object object) {

            }

            @Override
            public void onError(int code, String msg) {
                view.showToast(msg);
            }
        });

    }

    public void loadPhoto() {
        ApiConfig cfg = LoanApi.getMyLoanInfo();
        this.Request(cfg, new Callback2() {
            public void onErrorWithData(int code, String msg, Object object) {
                try {
                    JSONObject json = new JSONObject(object.toString());
                    String info = JsonUtil2.getString(json, "extraInfo");
                    // "extraInfo" is a JSON string inside the JSON reply, so it is parsed again; a
                    // missing idImg or portraitImg key throws and lands in the catch.
                    json = new JSONObject(info);
                    String idImg = json.getString("idImg");
                    String portraitImg = json.getString("portraitImg");
                    // Both photos must be present; e.g. an empty portraitImg clears both slots via
                    // setPhoto(null, null).
                    if (TextUtil.isEmpty(idImg) || TextUtil.isEmpty(portraitImg)) {
                        view.setPhoto(null, null);
                    } else {
                        view.setPhoto(idImg, portraitImg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.setPhoto(null, null);
                }

            }

            public void onError(int code, String msg) {
                view.setPhoto(null, null);
            }
        });
    }
}
