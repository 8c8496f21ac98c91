package com.dalvario.modules.dagongloan.real.model;

/**
 * 人脸识别提交的数据: 身份证信息、活体信息和设备 uuid, 以 JSON 提交
 */
public class FaceModel {
    /**
     * Both parts start non-null, so callers can fill idCardInformation and liveInformation
     * directly before the model is sent as JSON.
     */
    public String uuid;
    public IdCardInformation idCardInformation = new IdCardInformation();
    public LiveInformation liveInformation = new LiveInformation();

    public static class IdCardInformation {
        public String idCardImg;
        public String idCardPositive;
        public String portraitImg;
    }

    public static class LiveInformation {
        public String delta;
        public String image_best;
        public String image_env;
    }
}
