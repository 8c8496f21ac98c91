/*
 * Uploads two images and submits their URLs with face data to the server. uploadFaceImages uploads
 * the first image, stores its URL, and chains into uploadIdCardFront. That method uploads the
 * second image, fills faceModel, and calls submitFaceInfo, which reads the extra params saved in
 * the first step, so the three calls must run in that order. A successful submit reports the
 * returned status and then requests credit data for the same type. loadIdCardPhoto separately
 * fetches the stored ID card image URL for display.
 */
package com.dalvario.modules.finance.dagongloan.real.biz;

import android.content.Context;
import android.os.Handler;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.modules.dagongloan.real.model.FaceModel;
import com.dalvario.modules.finance.dagongloan.real.view.SelfPhotoListener;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceUploadBiz extends CustomBaseBiz<SelfPhotoListener> {

    private Context context;

    /**
     * Shared by each upload chain; its idCardInformation fields are overwritten on every run.
     */
    FaceModel faceModel = new FaceModel();
    /**
     * Saved by the latest uploadFaceImages call and read later in submitFaceInfo.
     */
    private HashMap<String, String> extraParams;

    public FaceUploadBiz(SelfPhotoListener realNameView, Context context) {
        super(realNameView);
        this.context = context;
    }

    public void uploadFaceImages(final int type, String sPath, final String idPath, Handler handler, HashMap<String, String> extraParams) {
        // Both paths are required; if either is null, an error is reported and nothing is
        // uploaded.
        if (sPath == null || idPath == null) {
            mvpView.notifyonError("上传失败");
            return;
        }
        this.extraParams = extraParams;
        ImageUploader.getInstance().uploadFile(sPath, handler, new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String uploadedUrl, String domain) {
                uploadedImagePath = uploadedUrl;
                uploadIdCardFront(type, idPath, handler);
            }
        });
    }

    /**
     * Set by the first upload before the second one starts, and read when the second one finishes.
     */
    String uploadedImagePath;

    public void uploadIdCardFront(final int type, final String path, Handler handler) {
        ImageUploader.getInstance().uploadFile(path, handler, new ImageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(String uploadedUrl, String domain) {
                // The sPath upload becomes idCardImg, and this upload becomes idCardPositive.
                faceModel.idCardInformation.idCardImg = uploadedImagePath;
                faceModel.idCardInformation.idCardPositive = uploadedUrl;
                String josnModel = JsonUtil2.toJson(faceModel);
                submitFaceInfo(type, josnModel);
            }
        });
    }

    public void submitFaceInfo(final int type, String josnModel) {
        String params = "";
        // Null or empty extras are sent as an empty string, not as an empty JSON object.
        if (extraParams != null && extraParams.size() > 0) {
            params = JsonUtil2.toJson(extraParams);
        }
        // The flag 1 and the model JSON here differ from FaceVerifyBiz, which sends 0, its
        // authOrder and no extra params; the current date is also passed to loadCreditData after
        // success.
        httpRequestDetail(jrApiStores.submitFace(type, josnModel, com.dalvario.app.util.DateUtil2.getCurrentDate(), 1,
                params), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                try {
                    JSONObject object = new JSONObject(result.getJson());
                    JSONObject object1 = object.getJSONObject("results");
                    int status = object1.getInt("status");
                    mvpView.notifySucc(status);
                    loadCreditData(type, com.dalvario.app.util.DateUtil2.getCurrentDate());
                } catch (JSONException e) {
                    // A response without "results" or "status" is only logged, and the view gets
                    // neither callback.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.notifyonError(errMsg);
            }
        });
    }

    public void loadCreditData(int type, String authOrder) {
        // The success body is ignored; only failures reach the view.
        httpRequestDetail(jrApiStores.getCreditData(type, authOrder), new OnRequestCallback<Object>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.notifyonError(errMsg);
            }

            @Override
            public void onSuccess(Object t, Result result) {
            }
        });
    }

    public void loadIdCardPhoto() {
        httpRequestDetail(jrApiStores.getMyOderInfo(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object t, Result result) {
                try {
                    JSONObject jsonObject = new JSONObject(result.getJson());
                    String extraInfo = JsonUtil2.getString(jsonObject, "extraInfo");
                    jsonObject = new JSONObject(extraInfo);
                    if (jsonObject != null) {
                        // A missing "idCardImg" throws, and the catch turns that into
                        // setPhoto(null), the same as an empty URL.
                        String idUrl = jsonObject.getString("idCardImg");
                        if (TextUtil.isEmpty(idUrl)) {
                            mvpView.setPhoto(null);
                        } else {
                            mvpView.setPhoto(idUrl);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    mvpView.setPhoto(null);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                mvpView.setPhoto(null);
            }
        });
    }
}
