/*
 * Runs face verification for a loan. It uploads a face photo, then an ID-card photo, submits both
 * URLs with optional extra data, and follows up with a getCreditResult query. Each step starts
 * inside the previous step's callback, so the ID-card upload always sees the face URL. Results
 * reach a PhotoView2 through notifySucc, notifyonError and setPhoto. loadIdCardPhoto separately
 * fetches an ID-card image already on record.
 */
package com.dalvario.modules.dagongloan.real.presenter;

import android.content.Context;
import android.os.Handler;

import com.dalvario.base.BaseBiz2;
import com.dalvario.callback.Callback2;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.ImageUploader;
import com.dalvario.modules.dagongloan.api.LoanApi;
import com.dalvario.modules.dagongloan.model.OrderNumber;
import com.dalvario.modules.dagongloan.real.model.FaceModel;
import com.dalvario.modules.dagongloan.real.view.PhotoView2;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FaceVerifyPresenter extends BaseBiz2<OrderNumber> {
    private PhotoView2 view;

    private Context context;

    public FaceVerifyPresenter(PhotoView2 view, Context context) {
        this.view = view;
        this.context = context;
    }

    //人脸验证
    String uploadedImageUrl;
    /**
     * Shared across runs; each upload pair overwrites its two ID-card fields before serialising.
     */
    FaceModel faceModel = new FaceModel();
    private HashMap<String, String> extraParams;

    /**
     * 人脸识别验证：先上传两张照片，再提交
     *
     * @param faceImagePath   人脸照片
     * @param idCardImagePath 身份证照片
     * @param extraParams     附加信息
     */
    public void uploadAndSubmit(final int status, String faceImagePath, final String idCardImagePath, final Handler handler, HashMap<String, String> extraParams) {
        // Both paths are needed before anything uploads; a missing one reports 上传失败 and stops.
        if (faceImagePath == null || idCardImagePath == null) {

            view.notifyonError("上传失败");
            return;
        }
        // Kept for submitFaceInfo, which runs later from an upload callback.
        this.extraParams = extraParams;

        ImageUploader.getInstance().uploadFile(faceImagePath, handler, new ImageUploader.UploadResultListener() {

            @Override
            public void onUploadResult(String uploadUrl, String faceImagePath) {
                // uploadIdCard reads this face URL, so calling uploadIdCard on its own sends
                // whatever an earlier run left here.
                uploadedImageUrl = uploadUrl;
                uploadIdCard(status, idCardImagePath, handler);
            }


        });
    }


    public void uploadIdCard(final int status, String idCardImagePath, Handler handler) {
        ImageUploader.getInstance().uploadFile(idCardImagePath, handler, new ImageUploader.UploadResultListener() {

            @Override
            public void onUploadResult(String uploadUrl, String idCardImagePath) {
                // Crossover to keep in mind: idCardImg gets the face photo's URL from the first
                // upload, idCardPositive the ID-card URL.
                faceModel.idCardInformation.idCardImg = uploadedImageUrl;
                faceModel.idCardInformation.idCardPositive = uploadUrl;
                String json = JsonUtil2.toJson(faceModel);
                submitFaceInfo(status, json);
            }
        });
    }

    //提交人脸验证信息
    public void submitFaceInfo(final int status, String info) {


        // The current date from DateUtil2 is sent as the request's code.
        final String code = com.dalvario.app.util.DateUtil2.getCurrentDate();
        // Null or empty extra params become an empty string; otherwise the map is sent as JSON,
        // e.g. {"a":"b"}.
        final String extraInfo = extraParams != null && extraParams.size() > 0 ? JsonUtil2.toJson(extraParams) : "";
        ApiConfig cfg = LoanApi.uploadFaceData(status, info, code, 1, extraInfo);
        this.Request(cfg, new Callback2() {
            public void onErrorWithData(int code, String msg, Object object) {
                JSONObject json = null;
                int result = 0;
                try {
                    // Reads results.status; if the body isn't JSON or lacks that field, the
                    // exception is only logged and the view hears nothing.
                    json = new JSONObject(object.toString());
                    json = json.getJSONObject("results");
                    result = json.getInt("status");

                    view.notifySucc(result);
                    // The follow-up query runs only after the view has received the status.
                    fetchFaceRecord(status, com.dalvario.app.util.DateUtil2.getCurrentDate());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            public void onError(int code, String msg) {
                view.notifyonError(msg);
            }
        });

    }

    //查询人脸验证状态


    public void fetchFaceRecord(int status, String code) {
        ApiConfig cfg = LoanApi.getCreditResult(status, code);
        // Only failures are surfaced; a successful reply is ignored.
        Request(cfg, new Callback2() {
            @Override
            public void onErrorWithData(int code, String msg, Object object) {

            }

            @Override
            public void onError(int code, String msg) {
                view.notifyonError(msg);
            }
        });

    }



    public void loadIdCardPhoto() {
        ApiConfig cfg = LoanApi.getMyLoanInfo();
        this.Request(cfg, new Callback2() {
            public void onErrorWithData(int code, String msg, Object object) {
                try {
                    JSONObject json = new JSONObject(object.toString());
                    String info = JsonUtil2.getString(json, "extraInfo");
                    // "extraInfo" holds a JSON string, so it is parsed a second time.
                    json = new JSONObject(info);
                    if (json != null) {
                        String idCardImg = json.getString("idCardImg");
                        // An empty idCardImg, a parse failure or a failed request all end in
                        // setPhoto(null).
                        if (TextUtil.isEmpty(idCardImg)) {
                            view.setPhoto(null);
                        } else {
                            view.setPhoto(idCardImg);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    view.setPhoto(null);
                }

            }

            public void onError(int code, String msg) {
                view.setPhoto(null);
            }
        });
    }
}
