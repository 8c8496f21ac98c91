package com.dalvario.dgq.httpclient;

import com.google.gson.Gson;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.cache.CacheKeyUtil;
import com.dalvario.dgq.util.AppConstants;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.DigestUtil;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApiRequests {

    static Gson gson = null;
    static String systemVersion = "";

    static String baseHost = VersionUtil.getBaseHost();

    static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    // MD5 over the sorted "key=value" pairs together with the sign key
    private static String signParams(Map<String, Object> params) {
        List<String> paramsList = new ArrayList<String>();
        for (Map.Entry<String, Object> entity : params.entrySet()) {
            paramsList.add(entity.getKey() + "=" + entity.getValue());
        }
        paramsList.add(AppConfig.signSalt);
        Collections.sort(paramsList);
        String allParams = "";
        for (String s : paramsList) {
            allParams += s;
        }
        String md5Params = DigestUtil.getMd5(allParams);
        return md5Params;
    }

    private static Map<String, Object> commonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        if (DensityUtil.isJjb()) {
            systemVersion = AppConstants.baseDir;
            params.put("is_jjb", 1);
        } else {
            systemVersion = DensityUtil.getVersionName();
            params.put("is_jjb", 0);
        }
        // common params
        params.put("device", BaseApp.userBaseInfos.deviceToken);
        params.put("version", DensityUtil.getVersionName());
        params.put("channel", BaseApp.channel);
        params.put("system_version", systemVersion);
        return params;
    }

    private static Map<String, Object> buildHeaders(Map<String, Object> params, String urlStr) {
        PreferenceStore mStore = PreferenceStore.getInstance();
        String host = DigestUtil.getHostFromUrl(urlStr);
        Map<String, Object> headParams = new HashMap<String, Object>();
        headParams.put("Clientinfo", "dalvario_dgq");
        headParams.put("Clientversion", systemVersion);
        headParams.put("Devicetype", 3);
        headParams.put("Requesttime", DateUtils.randomizedUnixTime());
        headParams.put("Devicetoken", BaseApp.userBaseInfos.deviceToken);
        headParams.put("Isdebug", 0);
        headParams.put("Userid", mStore.get("dgquserid", ""));
        headParams.put("Logintime", mStore.get("dgqlogintime", ""));
        headParams.put("Checkcode", mStore.get("dgqcheckcode", ""));
        Map<String, Object> finalParams = new HashMap<String, Object>();
        finalParams.putAll(headParams);
        finalParams.putAll(params);
        Map<String, Object> link = new HashMap<String, Object>();
        link.put("link", host);
        finalParams.putAll(link);
        headParams.put("Signature", signParams(finalParams));
        headParams.put("SIGN-HOST", host);
        headParams.put("Authorization", "Bearer " + BaseApp.getInstance().getToken());
        return headParams;
    }

    private static String encryptParams(Map<String, Object> params, String url) {
        if (params == null) {
            return "";
        }
        String finalParams = "";
        try {
            String json = getGson().toJson(params);
            finalParams = CacheKeyUtil.build(json + url);
        } catch (Exception ex) {
        }
        return finalParams;
    }

    private static ApiRequest buildRequest(Map<String, Object> params, String url) {
        ApiRequest apiRequest = new ApiRequest();
        String urlStr = LogUtil.getApiHost() + AppConfig.apiPath + "/" + url;
        apiRequest.setHeaders(buildHeaders(params, urlStr));
        apiRequest.setUrl(urlStr);
        apiRequest.setCacheKey(encryptParams(params, url));
        apiRequest.setParams(params);
        apiRequest.setErrorCodeKey("errorCode");
        apiRequest.setErrorMessageKey("errorStr");
        apiRequest.setResultKey("results");
        return apiRequest;
    }

    public static ApiRequest blockGroupUser(String groupId, int uid) {
        Map<String, Object> params = commonParams();
        params.put("group_id", groupId);
        params.put("uid", uid);
        return buildRequest(params, "jll_hx_group/group_block_user");

    }

    public static ApiRequest getQiniuUploadToken(String androidMd5, Long fileSize, String androidFiletype) {
        Map<String, Object> params = commonParams();
        params.put("md5", androidMd5);
        params.put("filesize", fileSize);
        params.put("filetype", androidFiletype);
        ApiRequest request = buildRequest(params, "qiniu/getUploadTokenForQiniu");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest getUserCenterInfo(int uid) {
        Map<String, Object> params = commonParams();
        params.put("uid", uid);
        ApiRequest request = buildRequest(params, "jll_users/get_user_center_info");
        request.setMethod("post");
        return request;
    }

    public static ApiRequest updateCompany(int tid) {
        Map<String, Object> params = commonParams();
        params.put("binding_tid", tid);
        return buildRequest(params, "jll_users/update_company");

    }

    public static ApiRequest registerHxUser(int forece_login) {
        Map<String, Object> params = commonParams();
        params.put("uid", BaseApp.userBaseInfos.uid);
        params.put("force_login", forece_login);
        ApiRequest request = buildRequest(params, "jll_hx/reg_hx_user");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest searchMusic(String keyword) {
        Map<String, Object> params = commonParams();
        params.put("musicName", keyword);
        return buildRequest(params, "xiami/list");

    }

    public static ApiRequest getMusicInfo(String musicId) {
        Map<String, Object> params = commonParams();
        params.put("musicId", musicId);
        return buildRequest(params, "xiami/music_info");
    }

    public static ApiRequest followUser(int fid) {
        Map<String, Object> params = commonParams();
        params.put("fid", fid);
        return buildRequest(params, "jll_users_follow/add");

    }

    public static ApiRequest unfollowUser(int fid) {
        Map<String, Object> params = commonParams();
        params.put("fid", fid);
        return buildRequest(params, "jll_users_follow/cancel");

    }

    public static ApiRequest getTowntalkDetail(int id) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        ApiRequest request = buildRequest(params, "jll_towntalk/detail");
        request.setMethod("get");
        return request;


    }

    public static ApiRequest getTowntalkList(String keyword, int page, int type, int size) {
        Map<String, Object> params = commonParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("type", type);
        params.put("size", size);
        ApiRequest request = buildRequest(params, "jll_towntalk/list");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest searchTowntalk(String msgIds) {
        Map<String, Object> params = commonParams();
        params.put("keyword", msgIds);
        ApiRequest request = buildRequest(params, "jll_towntalk/search_towntalk");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest addTowntalk(String title, String keyword, int min_id, String city, String lng) {
        Map<String, Object> params = commonParams();
        params.put("title", title);
        params.put("desc", keyword);
        params.put("type", min_id);
        params.put("icon", city);
        params.put("city", lng);
        return buildRequest(params, "jll_towntalk/add");

    }

    public static ApiRequest checkCanCreateTowntalk() {
        Map<String, Object> params = commonParams();
        ApiRequest request = buildRequest(params, "jll_towntalk/check_can_create");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest searchCompanies(String title, String besc, int bavep,
                                             String bcity, String blat) {
        Map<String, Object> params = commonParams();
        params.put("keyword", title);
        params.put("city", besc);
        params.put("is_curr", bavep);
        params.put("lat", bcity);
        params.put("lng", blat);
        ApiRequest request = buildRequest(params, "jll_towntalk/seach_companys");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest createCompany(String title, String description, int timeDiff, int tid, String thumb, String img, String addable_id, String isLocked) {
        Map<String, Object> params = commonParams();
        params.put("title", title);
        params.put("city", description);
        params.put("isMap", timeDiff);
        params.put("tid", tid);
        params.put("company", thumb);
        params.put("address", img);
        params.put("lat", addable_id);
        params.put("lng", isLocked);
        return buildRequest(params, "jll_towntalk/create_company");

    }

    public static ApiRequest readComment(int id) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        return buildRequest(params, "jll_sys_post/read_comment");

    }

    public static ApiRequest getThreadGoodList(int page, int avatar) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("thid", avatar);
        ApiRequest request = buildRequest(params, "jll_thread_good/list");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getRootCategories() {
        Map<String, Object> params = commonParams();
        params.put("size", 30); // 因为一次性取完，所以设置的很大
        ApiRequest request = buildRequest(params, "jll_category/get_root_type");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getImageList() {
        Map<String, Object> params = commonParams();
        params.put("size", 30); // 因为一次性取完，所以设置的很大
        ApiRequest request = buildRequest(params, "jll_images/list");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest updateTowntalk(int id, String desc,
                                            String icon) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        if (desc != null) {
            params.put("desc", desc);
        }
        if (icon != null) {
            params.put("icon", icon);
        }
        return buildRequest(params, "jll_towntalk/update");
    }

    public static ApiRequest addShareLog(int shareid, String platform, String taskId) {
        Map<String, Object> params = commonParams();
        params.put("device", BaseApp.userBaseInfos.deviceToken);
        params.put("type", shareid);
        params.put("share_type", platform);
        if (taskId != null && !"".equals(taskId)) {
            params.put("task_type", taskId);
        }
        ApiRequest request = buildRequest(params, "jll_share_log/add");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest getFaceScoreManList() {
        Map<String, Object> params = commonParams();
        ApiRequest request = buildRequest(params, "jll_face_score_order/man_list");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getFaceScoreWomenList() {
        Map<String, Object> params = commonParams();
        ApiRequest request = buildRequest(params, "jll_face_score_order/women_list");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getFaceScoreRow(int thid) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        ApiRequest request = buildRequest(params, "jll_face_score/facescore_row");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest shareFaceScore(int fsid) {
        Map<String, Object> params = commonParams();
        params.put("thid", fsid);
        ApiRequest request = buildRequest(params, "jll_face_score/share");
        request.setMethod("post");
        return request;
    }

    public static ApiRequest getMyFaceScore(int fsids) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        ApiRequest request = buildRequest(params, "jll_face_score/myfacescore");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest getFaceScoreList(int fsids, int page) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        params.put("page", page);
        ApiRequest request = buildRequest(params, "jll_face_score/facescore_list");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest addFaceScore(int fsids, String image,
                                          String lat, String lng, String city) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        params.put("image", image);
        if (lat != null) {
            params.put("lat", lat);
        } else if (lng != null) {
            params.put("lng", lng);
        }
        if (city != null && !city.equals("")) {
            params.put("city", city);
        } else {
            params.put("city", " ");
        }
        ApiRequest request = buildRequest(params, "jll_face_score/add");
        request.setMethod("post");
        return request;
    }

    public static ApiRequest getFaceScoreSupporters(int thid, int page) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        params.put("page", page);
        params.put("size", 10);
        ApiRequest request = buildRequest(params, "jll_face_score_log/supporters");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest gradeFaceScore(int thid, int fsid, String score) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        params.put("fsid", fsid);
        params.put("score", score);
        ApiRequest request = buildRequest(params, "jll_face_score_log/grade");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest getGoddess(int thid) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiRequest request = buildRequest(params, "jll_face_score/goddess");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getBeautiful(int thid) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiRequest request = buildRequest(params, "jll_face_score/beautiful");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getHoney(int thid) {

        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiRequest request = buildRequest(params, "jll_face_score_honey/honey");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest searchFaceScoreUser(int thid, String keyword) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        params.put("nickname", keyword);
        ApiRequest request = buildRequest(params, "jll_face_score/search_user");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getAnnouncementList(int thid) {
        Map<String, Object> params = commonParams();
        params.put("tid", thid);
        ApiRequest request = buildRequest(params, "jll_announcement/content_list");
        request.setMethod("get");
        return request;

    }

    public static String buildPushMessage(int rltid, int relatedType, int bizType) {
        Map<String, Object> params = new HashMap<String, Object>();
        int isJjb;
        if (DensityUtil.isJjb()) {
            systemVersion = AppConstants.baseDir;
            isJjb = 1;
        } else {
            systemVersion = DensityUtil.getVersionName();
            isJjb = 0;
        }

        // common params
        params.clear();
        params.put("device", BaseApp.userBaseInfos.deviceToken);

        params.put("uid", BaseApp.userBaseInfos.uid);
        params.put("type", 2);
        params.put("index", rltid);
        params.put("tid", relatedType);
        params.put("thid", bizType);

        params.put("is_jjb", isJjb);
        params.put("sellId", BaseApp.jJbUserUtil.userInfo.jjbUid);
        params.put("lf", "qq");
        params.put("action", 1);

        String jsonString = getGson().toJson(params);
        return DesHexUtil.encryptToHex(jsonString);
    }

    public static ApiRequest playThreadMusic(String thid) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        return buildRequest(params, "jll_thread/music_play");

    }

    public static ApiRequest postMusicInfo(String thid) {
        Map<String, Object> params = commonParams();
        params.put("musicId", thid);
        ApiRequest request = buildRequest(params, "xiami/music_info");
        request.setMethod("post");
        return request;

    }

    public static ApiRequest getActivityList(int page) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        ApiRequest request = buildRequest(params, "jll_ad/activity_list");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getJjbParams() {
        Map<String, Object> params = commonParams();
        params.put("version", systemVersion);
        ApiRequest request = buildRequest(params, "jll_param/jjbparam");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest getDgqParams() {
        Map<String, Object> params = commonParams();
        params.put("version", systemVersion);
        ApiRequest request = buildRequest(params, "jll_param/dgqparam");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest getCityList() {
        Map<String, Object> params = commonParams();
        ApiRequest request = buildRequest(params, "jll_city/Citylist");
        request.setMethod("get");
        return request;
    }

    public static ApiRequest getNewThreads(int page, int find_thid, String cityname, int type) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("size", find_thid);
        params.put("city", cityname);
        params.put("sex", type);

        ApiRequest request = buildRequest(params, "jll_thread/new_thread");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getFinanceAd() {
        Map<String, Object> params = commonParams();
        ApiRequest request = buildRequest(params, "jll_ad/financ_ad");
        request.setMethod("get");
        return request;

    }

    public static ApiRequest getTowntalkListByType() {
        Map<String, Object> params = commonParams();
        params.put("page", 1);
        params.put("pid", 195);
        ApiRequest request = buildRequest(params, "jll_towntalk/towntalk_list_by_type");
        request.setMethod("get");
        return request;
    }
}
