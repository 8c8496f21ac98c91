/*
 * Builds ApiConfig request descriptors for the app's HTTP API. Each public factory starts from
 * commonParams, adds its own fields, and passes the map to buildRequest. buildRequest joins
 * protocol, current host and path into the URL, attaches signed headers, sets a cache key from the
 * encoded params plus path, and names the response keys. commonParams also writes the shared
 * static systemVersion, which buildHeaders later reads, so it must run before buildRequest in
 * every factory. buildPushMessage is the exception: it returns an encrypted string instead of a
 * request.
 */
package com.dalvario.dgq.httpclient;

import com.google.gson.Gson;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.crypto.DesHexUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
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

    /**
     * Created by getGson on first use and then reused for every map-to-JSON conversion in this
     * class, both for cache keys and for buildPushMessage.
     */
    static Gson gson = null;
    /**
     * Overwritten on every commonParams or buildPushMessage call, depending on whether this is the
     * main app. Read later by buildHeaders for Clientversion and by getJjbParams/getDgqParams as
     * "version". It is empty until one of those calls has run.
     */
    static String systemVersion = "";

    /**
     * Captured once when the class initializes; buildRequest reads AppConfig.dgqHostCurrent
     * directly on each call instead.
     */
    static String baseHost = AppConfig.dgqHostCurrent;

    static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    // MD5 over the sorted "key=value" pairs together with the sign key
    private static String signParams(Map<String, Object> params) {
        // Each entry becomes "key=value" through string concatenation, so values go through
        // toString: Integer 3 gives "3" and a null value gives "null".
        List<String> paramsList = new ArrayList<String>();
        for (Map.Entry<String, Object> entity : params.entrySet()) {
            paramsList.add(entity.getKey() + "=" + entity.getValue());
        }
        // The sign key is added as one more list element before sorting, so where it lands in the
        // joined string depends on how it orders against the pairs.
        paramsList.add(AppConfig.secretParamB);
        // Sorting compares whole "key=value" strings, not just keys. Uppercase sorts before
        // lowercase, so header pairs such as "Checkcode=" always precede lowercase params such as
        // "device=", since 'C' (67) is less than 'd' (100). For params {uid=5, page=2} the joined
        // text is "page=2" followed by "uid=5", with no separators.
        Collections.sort(paramsList);
        String allParams = "";
        for (String s : paramsList) {
            allParams += s;
        }
        String md5Params = DigestUtil.getMd5(allParams);
        return md5Params;
    }

    /**
     * Returns a new map on each call, so every factory can add or overwrite keys freely. "version"
     * is always the version name, while "system_version" follows the branch below.
     */
    private static Map<String, Object> commonParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Main app: systemVersion becomes AppConstants.baseDir and is_jjb is 1. Otherwise
        // systemVersion is the version name and is_jjb is 0. The same branch is repeated in
        // buildPushMessage.
        if (DensityUtil.isMainApp()) {
            systemVersion = AppConstants.baseDir;
            params.put("is_jjb", 1);
        } else {
            systemVersion = DensityUtil.getVersionName();
            params.put("is_jjb", 0);
        }
        // common params
        params.put("device", BaseApp.userBaseInfos.deviceInfo);
        params.put("version", DensityUtil.getVersionName());
        params.put("channel", BaseApp.channel);
        params.put("system_version", systemVersion);
        return params;
    }

    /**
     * Returns only the header map, but the Signature inside it covers headers, params and the host
     * together. The host is taken from the full URL, so it matches the value later sent as
     * SIGN-HOST.
     */
    private static Map<String, Object> buildHeaders(Map<String, Object> params, String urlStr) {
        PreferenceStore mStore = PreferenceStore.getInstance();
        String host = DigestUtil.getHostFromUrl(urlStr);
        Map<String, Object> headParams = new HashMap<String, Object>();
        headParams.put("Clientinfo", "dalvario_dgq");
        // Uses the systemVersion just set by the commonParams call that built params, so the two
        // must come from the same request.
        headParams.put("Clientversion", systemVersion);
        headParams.put("Devicetype", 3);
        headParams.put("Requesttime", DateUtils.randomizedUnixTime());
        headParams.put("Devicetoken", BaseApp.userBaseInfos.deviceInfo);
        headParams.put("Isdebug", 0);
        // Missing preferences fall back to "", so a signed-out client still sends these headers
        // and signs them as, for example, "Userid=".
        headParams.put("Userid", mStore.get("dgquserid", ""));
        headParams.put("Logintime", mStore.get("dgqlogintime", ""));
        headParams.put("Checkcode", mStore.get("dgqcheckcode", ""));
        // Merge order matters: params overwrite headers with the same key, and "link" overwrites
        // both. Only this merged copy is signed; headParams keeps its own values.
        Map<String, Object> finalParams = new HashMap<String, Object>();
        finalParams.putAll(headParams);
        finalParams.putAll(params);
        Map<String, Object> link = new HashMap<String, Object>();
        link.put("link", host);
        finalParams.putAll(link);
        // Signature, SIGN-HOST and Authorization are added after signing, so none of them is part
        // of the signed text.
        headParams.put("Signature", signParams(finalParams));
        headParams.put("SIGN-HOST", host);
        headParams.put("Authorization", "Bearer " + BaseApp.getInstance().getToken());
        return headParams;
    }

    /**
     * A null params map yields "" as the cache key. The JSON of the map is joined with the
     * relative path before encoding, so identical params on different endpoints produce different
     * keys.
     */
    private static String encryptParams(Map<String, Object> params, String url) {
        if (params == null) {
            return "";
        }
        String finalParams = "";
        try {
            String json = getGson().toJson(params);
            // If serialization or encoding throws, the exception is swallowed and the key stays
            // "".
            finalParams = CacheKeyUtil.encode(json + url);
        } catch (Exception ex) {
        }
        return finalParams;
    }

    /**
     * Shared tail of every public factory. The URL is protocol + AppConfig.dgqHostCurrent + "/" +
     * path. For example, the path "jll_users/kill" is appended after the slash.
     */
    private static ApiConfig buildRequest(Map<String, Object> params, String url) {
        ApiConfig apiConfig = new ApiConfig();
        String urlStr = LogUtil.getProtocol() + AppConfig.dgqHostCurrent + "/" + url;
        // Headers are built from the full URL rather than the relative path, because the signature
        // needs the host taken from it.
        apiConfig.setHeaders(buildHeaders(params, urlStr));
        apiConfig.setBaseUrl(urlStr);
        // 缓存key
        apiConfig.setRequestPath(encryptParams(params, url));
        apiConfig.setParams(params);
        // Tells the caller which JSON fields of the response hold the status, the message and the
        // payload.
        apiConfig.setStatusKey("errorCode");
        apiConfig.setMsgKey("errorStr");
        apiConfig.setDataKey("results");
        return apiConfig;
    }

    /**
     * Leaves the request method unset here, so ApiConfig's own default applies. The same holds for
     * every factory below that does not call setRequestMethod.
     */
    public static ApiConfig blockGroupUser(String groupId, int uid) {
        Map<String, Object> params = commonParams();
        params.put("group_id", groupId);
        params.put("uid", uid);
        return buildRequest(params, "jll_hx_group/group_block_user");

    }

    /**
     * fileSize is a boxed Long. A null argument would be signed as "filesize=null".
     */
    public static ApiConfig getQiniuUploadToken(String androidMd5, Long fileSize, String androidFiletype) {
        Map<String, Object> params = commonParams();
        params.put("md5", androidMd5);
        params.put("filesize", fileSize);
        params.put("filetype", androidFiletype);
        ApiConfig request = buildRequest(params, "qiniu/getUploadTokenForQiniu");
        request.setRequestMethod("post");
        return request;

    }

    public static ApiConfig getUserCenterInfo(int uid) {
        Map<String, Object> params = commonParams();
        params.put("uid", uid);
        ApiConfig request = buildRequest(params, "jll_users/get_user_center_info");
        request.setRequestMethod("post");
        return request;
    }

    public static ApiConfig updateCompany(int tid) {
        Map<String, Object> params = commonParams();
        params.put("binding_tid", tid);
        return buildRequest(params, "jll_users/update_company");

    }

    /**
     * The uid comes from BaseApp.userBaseInfos, not from an argument. forece_login is passed
     * through as "force_login".
     */
    public static ApiConfig registerHxUser(int forece_login) {
        Map<String, Object> params = commonParams();
        params.put("uid", BaseApp.userBaseInfos.uid);
        params.put("force_login", forece_login);
        ApiConfig request = buildRequest(params, "jll_hx/reg_hx_user");
        request.setRequestMethod("post");
        return request;

    }

    public static ApiConfig searchMusic(String keyword) {
        Map<String, Object> params = commonParams();
        params.put("musicName", keyword);
        return buildRequest(params, "xiami/list");

    }

    public static ApiConfig getMusicInfo(String musicId) {
        Map<String, Object> params = commonParams();
        params.put("musicId", musicId);
        return buildRequest(params, "xiami/music_info");
    }

    public static ApiConfig followUser(int fid) {
        Map<String, Object> params = commonParams();
        params.put("fid", fid);
        return buildRequest(params, "jll_users_follow/add");

    }

    public static ApiConfig unfollowUser(int fid) {
        Map<String, Object> params = commonParams();
        params.put("fid", fid);
        return buildRequest(params, "jll_users_follow/cancel");

    }

    public static ApiConfig getTowntalkDetail(int id) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        ApiConfig request = buildRequest(params, "jll_towntalk/detail");
        request.setRequestMethod("get");
        return request;


    }

    /**
     * keyword may be null; it is still stored under "keyword" and signed as "keyword=null".
     */
    public static ApiConfig getTowntalkList(String keyword, int page, int type, int size) {
        Map<String, Object> params = commonParams();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("type", type);
        params.put("size", size);
        ApiConfig request = buildRequest(params, "jll_towntalk/list");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig searchTowntalk(String msgIds) {
        Map<String, Object> params = commonParams();
        params.put("keyword", msgIds);
        ApiConfig request = buildRequest(params, "jll_towntalk/search_towntalk");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * Argument names don't match the keys they fill: keyword is sent as desc, min_id as type, city
     * as icon and lng as city. Callers must order their values by these keys.
     */
    public static ApiConfig addTowntalk(String title, String keyword, int min_id, String city, String lng) {
        Map<String, Object> params = commonParams();
        params.put("title", title);
        params.put("desc", keyword);
        params.put("type", min_id);
        params.put("icon", city);
        params.put("city", lng);
        return buildRequest(params, "jll_towntalk/add");

    }

    public static ApiConfig checkCanCreateTowntalk() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_towntalk/check_can_create");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * Arguments map by position, not by name: besc to city, bavep to is_curr, bcity to lat, and
     * blat to lng.
     */
    public static ApiConfig searchCompanies(String title, String besc, int bavep,
                                             String bcity, String blat) {
        Map<String, Object> params = commonParams();
        params.put("keyword", title);
        params.put("city", besc);
        params.put("is_curr", bavep);
        params.put("lat", bcity);
        params.put("lng", blat);
        ApiConfig request = buildRequest(params, "jll_towntalk/seach_companys");
        request.setRequestMethod("post");
        return request;

    }

    /**
     * Positional mapping again: description to city, timeDiff to isMap, thumb to company, img to
     * address, addable_id to lat, and isLocked to lng.
     */
    public static ApiConfig createCompany(String title, String description, int timeDiff, int tid, String thumb, String img, String addable_id, String isLocked) {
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

    public static ApiConfig readComment(int id) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        return buildRequest(params, "jll_sys_post/read_comment");

    }

    /**
     * The avatar argument is sent under the key "thid".
     */
    public static ApiConfig getThreadGoodList(int page, int avatar) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("thid", avatar);
        ApiConfig request = buildRequest(params, "jll_thread_good/list");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getRootCategories() {
        Map<String, Object> params = commonParams();
        params.put("size", 30); // 因为一次性取完，所以设置的很大
        ApiConfig request = buildRequest(params, "jll_category/get_root_type");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getImageList() {
        Map<String, Object> params = commonParams();
        params.put("size", 30); // 因为一次性取完，所以设置的很大
        ApiConfig request = buildRequest(params, "jll_images/list");
        request.setRequestMethod("get");
        return request;
    }

    /**
     * A null desc or icon is left out entirely, so it is neither sent nor signed. An empty string
     * is still sent.
     */
    public static ApiConfig updateTowntalk(int id, String desc,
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

    /**
     * "device" repeats the value commonParams already put there. task_type is added only when
     * taskId is non-null and non-empty.
     */
    public static ApiConfig addShareLog(int shareid, String platform, String taskId) {
        Map<String, Object> params = commonParams();
        params.put("device", BaseApp.userBaseInfos.deviceInfo);
        params.put("type", shareid);
        params.put("share_type", platform);
        if (taskId != null && !"".equals(taskId)) {
            params.put("task_type", taskId);
        }
        ApiConfig request = buildRequest(params, "jll_share_log/add");
        request.setRequestMethod("post");
        return request;

    }

    public static ApiConfig getFaceScoreManList() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_face_score_order/man_list");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getFaceScoreWomenList() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_face_score_order/women_list");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getFaceScoreRow(int thid) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        ApiConfig request = buildRequest(params, "jll_face_score/facescore_row");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * fsid is sent under "thid", not "fsid".
     */
    public static ApiConfig shareFaceScore(int fsid) {
        Map<String, Object> params = commonParams();
        params.put("thid", fsid);
        ApiConfig request = buildRequest(params, "jll_face_score/share");
        request.setRequestMethod("post");
        return request;
    }

    public static ApiConfig getMyFaceScore(int fsids) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        ApiConfig request = buildRequest(params, "jll_face_score/myfacescore");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getFaceScoreList(int fsids, int page) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        params.put("page", page);
        ApiConfig request = buildRequest(params, "jll_face_score/facescore_list");
        request.setRequestMethod("get");
        return request;
    }

    /**
     * A null lat or lng is omitted. city is always present: null or "" becomes a single space, so
     * an empty city still adds "city= " to the signed text.
     */
    public static ApiConfig addFaceScore(int fsids, String image,
                                          String lat, String lng, String city) {
        Map<String, Object> params = commonParams();
        params.put("fsid", fsids);
        params.put("image", image);
        if (lat != null) {
            params.put("lat", lat);
        }
        if (lng != null) {
            params.put("lng", lng);
        }
        if (city != null && !city.equals("")) {
            params.put("city", city);
        } else {
            params.put("city", " ");
        }
        ApiConfig request = buildRequest(params, "jll_face_score/add");
        request.setRequestMethod("post");
        return request;
    }

    /**
     * Page size is fixed at 10 here; callers control only page.
     */
    public static ApiConfig getFaceScoreSupporters(int thid, int page) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        params.put("page", page);
        params.put("size", 10);
        ApiConfig request = buildRequest(params, "jll_face_score_log/supporters");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig gradeFaceScore(int thid, int fsid, String score) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        params.put("fsid", fsid);
        params.put("score", score);
        ApiConfig request = buildRequest(params, "jll_face_score_log/grade");
        request.setRequestMethod("post");
        return request;

    }

    /**
     * The thid argument is sent as "fsid". getBeautiful and getHoney below do the same.
     */
    public static ApiConfig getGoddess(int thid) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiConfig request = buildRequest(params, "jll_face_score/goddess");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getBeautiful(int thid) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiConfig request = buildRequest(params, "jll_face_score/beautiful");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getHoney(int thid) {

        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        ApiConfig request = buildRequest(params, "jll_face_score_honey/honey");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig searchFaceScoreUser(int thid, String keyword) {
        Map<String, Object> params = commonParams();
        params.put("fsid", thid);
        params.put("nickname", keyword);
        ApiConfig request = buildRequest(params, "jll_face_score/search_user");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * The thid argument is sent as "tid".
     */
    public static ApiConfig getAnnouncementList(int thid) {
        Map<String, Object> params = commonParams();
        params.put("tid", thid);
        ApiConfig request = buildRequest(params, "jll_announcement/content_list");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * Does not use commonParams or buildRequest, so the result carries no headers, signature or
     * cache key. Because it still runs the main-app branch, it also overwrites the shared
     * systemVersion, which is not put into this map.
     */
    public static String buildPushMessage(int rltid, int relatedType, int bizType) {
        Map<String, Object> params = new HashMap<String, Object>();
        int isJjb;
        if (DensityUtil.isMainApp()) {
            systemVersion = AppConstants.baseDir;
            isJjb = 1;
        } else {
            systemVersion = DensityUtil.getVersionName();
            isJjb = 0;
        }

        // common params
        params.clear();
        params.put("device", BaseApp.userBaseInfos.deviceInfo);

        params.put("uid", BaseApp.userBaseInfos.uid);
        params.put("type", 2);
        params.put("index", rltid);
        params.put("tid", relatedType);
        params.put("thid", bizType);

        params.put("is_jjb", isJjb);
        // Reads the seller id through BaseApp.jJbUserUtil.user, so that chain must be populated
        // before this is called.
        params.put("sellId", BaseApp.jJbUserUtil.user.jjbUid);
        params.put("lf", "qq");
        params.put("action", 1);

        // The whole map is serialized with the shared Gson and passed through
        // DesHexUtil.encryptToHex. The hex string is the return value.
        String jsonString = getGson().toJson(params);
        return DesHexUtil.encryptToHex(jsonString);
    }

    /**
     * thid is a String here, so it is signed exactly as given.
     */
    public static ApiConfig playThreadMusic(String thid) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        return buildRequest(params, "jll_thread/music_play");

    }

    /**
     * Same path and key as getMusicInfo, but with the method set to post.
     */
    public static ApiConfig postMusicInfo(String thid) {
        Map<String, Object> params = commonParams();
        params.put("musicId", thid);
        ApiConfig request = buildRequest(params, "xiami/music_info");
        request.setRequestMethod("post");
        return request;

    }

    public static ApiConfig getActivityList(int page) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        ApiConfig request = buildRequest(params, "jll_ad/activity_list");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getJjbParams() {
        Map<String, Object> params = commonParams();
        // Overwrites the "version" that commonParams set. In the main app this turns the version
        // name into AppConstants.baseDir, and the signature and cache key see the overwritten
        // value. getDgqParams does the same.
        params.put("version", systemVersion);
        ApiConfig request = buildRequest(params, "jll_param/jjbparam");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getDgqParams() {
        Map<String, Object> params = commonParams();
        params.put("version", systemVersion);
        ApiConfig request = buildRequest(params, "jll_param/dgqparam");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getCityList() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_city/Citylist");
        request.setRequestMethod("get");
        return request;
    }

    /**
     * find_thid is sent as "size" and type as "sex".
     */
    public static ApiConfig getNewThreads(int page, int find_thid, String cityname, int type) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("size", find_thid);
        params.put("city", cityname);
        params.put("sex", type);

        ApiConfig request = buildRequest(params, "jll_thread/new_thread");
        request.setRequestMethod("get");
        return request;

    }

    public static ApiConfig getFinanceAd() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_ad/financ_ad");
        request.setRequestMethod("get");
        return request;

    }

    /**
     * Takes no arguments and sends fixed page and pid values, so the params, and therefore the
     * cache key, are identical on every call.
     */
    public static ApiConfig getTowntalkListByType() {
        Map<String, Object> params = commonParams();
        params.put("page", 1);
        params.put("pid", 195);
        ApiConfig request = buildRequest(params, "jll_towntalk/towntalk_list_by_type");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig myTopicList(int page, int size) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("size", size);
        ApiConfig request = buildRequest(params, "jll_users_towntalk/list");
        request.setRequestMethod("get");
        return request;
    }

    /**
     * Same path as getTowntalkList, but sends only page and size, without keyword or type.
     */
    public static ApiConfig allTopicList(int page, int size) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("size", size);
        ApiConfig request = buildRequest(params, "jll_towntalk/list");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig recommendTopicList(int page, int size) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("size", size);
        ApiConfig request = buildRequest(params, "jll_index_set/list");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig channelMembers(int tid) {
        Map<String, Object> params = commonParams();
        params.put("tid", tid);
        ApiConfig request = buildRequest(params, "jll_towntalk_heat/list");
        request.setRequestMethod("get");
        return request;
    }

    /**
     * The voter's uid is taken from the current session, not from an argument.
     */
    public static ApiConfig voteChannel(int tid) {
        Map<String, Object> params = commonParams();
        params.put("uid", BaseApp.userBaseInfos.uid);
        params.put("tid", tid);
        return buildRequest(params, "jll_towntalk_heat_week_data/add");
    }

    public static ApiConfig getDynamicList(int page) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        ApiConfig request = buildRequest(params, "jll_thread/get_friend_threads");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getQuestRewardRequest(int page) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        ApiConfig request = buildRequest(params, "jll_money_log/task_list");
        request.setRequestMethod("get");
        return request;
    }

    // 日排行榜，sex 0 女 1 男
    public static ApiConfig getRankDayUrl(int page, int sex) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("sex", sex);
        ApiConfig request = buildRequest(params, "jll_users_rank/day_rank");
        request.setRequestMethod("get");
        return request;
    }

    // 周排行榜，sex 0 女 1 男
    public static ApiConfig getRankWeekUrl(int page, int sex) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        params.put("sex", sex);
        ApiConfig request = buildRequest(params, "jll_users_rank/week_rank");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getSystemMessages(int page) {
        Map<String, Object> params = commonParams();
        params.put("page", page);
        ApiConfig request = buildRequest(params, "jll_system_msg/list");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig helpMenuList() {
        Map<String, Object> params = commonParams();
        ApiConfig request = buildRequest(params, "jll_help/menu_list");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig getDownLoadApps(String sourceKey) {
        Map<String, Object> params = commonParams();
        params.put("source_key", sourceKey);
        ApiConfig request = buildRequest(params, "jll_ad/app_list");
        request.setRequestMethod("get");
        return request;
    }

    public static ApiConfig bindCid(String cid) {
        Map<String, Object> params = commonParams();
        params.put("cid", cid);
        return buildRequest(params, "getui/bind_cid_with_device");
    }

    public static ApiConfig quitGroup(String groupId) {
        Map<String, Object> params = commonParams();
        params.put("group_id", groupId);
        params.put("uid", BaseApp.userBaseInfos.uid);
        return buildRequest(params, "jll_hx_group/quit_group");
    }

    // 屏蔽用户
    public static ApiConfig block(int uid) {
        // This single-argument overload and the two-argument one below differ in path and keys, so
        // choosing the wrong overload hits a different endpoint.
        Map<String, Object> params = commonParams();
        params.put("uid", uid);
        return buildRequest(params, "jll_users_blacklist/insert");
    }

    // 禁止帖子或用户
    public static ApiConfig block(int type, int id) {
        Map<String, Object> params = commonParams();
        params.put("id", id);
        params.put("type", type);
        return buildRequest(params, "jll_ban/add");
    }

    public static ApiConfig deleteUser(int uid) {
        Map<String, Object> params = commonParams();
        params.put("uid", uid);
        return buildRequest(params, "jll_users/kill");
    }

    // 赞Ta
    public static ApiConfig like(int fid) {
        Map<String, Object> params = commonParams();
        params.put("fid", fid);
        return buildRequest(params, "jll_users_center_good/add");
    }

    // 举报用户
    public static ApiConfig report(int uid, String message) {
        Map<String, Object> params = commonParams();
        params.put("uid", uid);
        params.put("message", message);
        return buildRequest(params, "jll_feedback/report_user");
    }

    // 举报话题帖
    public static ApiConfig reportTopic(int thid, String message) {
        Map<String, Object> params = commonParams();
        params.put("thid", thid);
        params.put("message", message);
        return buildRequest(params, "jll_feedback/report_thread");
    }

    public static ApiConfig updateAvatar(String avatar) {
        Map<String, Object> params = commonParams();
        params.put("avatar", avatar);
        return buildRequest(params, "jll_users/update");
    }

    // 修改一项资料，如 background_image
    public static ApiConfig updateProfile(String field, String value) {
        // The caller-supplied field becomes the key. If it equals a common key such as "version"
        // or "device", it replaces that value before signing. updateAvatar(x) builds the same
        // request as updateProfile("avatar", x).
        Map<String, Object> params = commonParams();
        params.put(field, value);
        return buildRequest(params, "jll_users/update");
    }
}
