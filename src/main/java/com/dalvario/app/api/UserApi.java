package com.dalvario.app.api;

import com.google.gson.Gson;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.DigestUtil;
import com.dalvario.dgq.util.PreferenceStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserApi {
    static Gson gson;
    static String clientVersion = "";

    static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Each entry becomes "key=value" and the bare sign key is added as one more item. The list is
     * sorted as whole strings, joined with no separator, then MD5-hashed. For example {b=2, a=1}
     * gives the string "a=1b=2", with the key placed wherever it sorts.
     */
    private static String signParams(Map<String, Object> params) {
        List<String> list = new ArrayList<String>();

        String signStr = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        list.add(AppConfig.signKey);
        // Sorting makes the signature independent of HashMap iteration order. It also means the
        // sign key lands among the pairs in sort order, not at the end.
        Collections.sort(list);
        for (String str : list) {
            signStr += str;
        }
        return DigestUtil.getMd5(signStr);
    }

    private static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Side effect: this refreshes clientVersion, which buildHeaders reads. Base params must be
        // built before buildRequest, or the Clientversion header is empty or stale.
        clientVersion = DensityUtil.getClientVersion();
        params.put("device", BaseApp.userBaseInfos.deviceToken);
        params.put("system_version", clientVersion);
        params.put("channel", BaseApp.channel);
        params.put("jid", UserManager.getInstance().userInfo.jjbUid);
        return params;
    }

    private static Map<String, Object> buildHeaders(Map<String, Object> postData,String url) {
        PreferenceStore ps = PreferenceStore.getInstance();
        String host = DigestUtil.getHostFromUrl(url);

        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Clientinfo", "dalvario_jjb");
        headers.put("Clientversion", clientVersion);
        headers.put("Devicetype", 3);
        headers.put("Requesttime", DateUtils.randomizedUnixTime());
        headers.put("Devicetoken", BaseApp.userBaseInfos.deviceToken);
        headers.put("Isdebug", 0);
        headers.put("Userid", ps.get("jjbuserid", ""));
        headers.put("Logintime", ps.get("jjblogintime", ""));
        headers.put("Checkcode", ps.get("jjbcheckcode", ""));
        // The signed set is the headers, then the post data, then "link"=host. Because of this
        // putAll order, a post field with a header's name overrides it, and "link" overrides both.
        Map<String, Object> sortedBody = new HashMap<String, Object>();
        sortedBody.putAll(headers);
        sortedBody.putAll(postData);
        Map<String, Object> fyMap = new HashMap<String, Object>();
        fyMap.put("link", host);
        sortedBody.putAll(fyMap);
        // The signature is taken before SIGN-HOST and Authorization are added, so those two
        // headers are not covered by it.
        headers.put("Signature", signParams(sortedBody));
        headers.put("SIGN-HOST", host);
        headers.put("Authorization","Bearer "+BaseApp.getInstance().getToken());
        return headers;
    }

    private static String signBody(Map<String, Object> params, String path) {
        // A null params map gives an empty request path. An encode failure also falls through to
        // the empty string.
        if (params == null) {
            return "";
        } else {
            String result = "";
            try {
                result = CacheKeyUtil.encode(getGson().toJson(params) + path);
            } catch (Exception e) {
            }
            return result;
        }

    }

    private static ApiConfig buildRequest(Map<String, Object> params, String path) {
        ApiConfig apiConfig = new ApiConfig();
        String url = LogUtil.getProtocol() + AppConfig.apiHost + "/" + path;
        // Headers are built from the same params map that is later sent, so later changes to the
        // map are not reflected in the Signature.
        apiConfig.setHeaders(buildHeaders(params,url));
        apiConfig.setBaseUrl(url);
        apiConfig.setRequestPath(signBody(params, path));
        apiConfig.setParams(params);
        apiConfig.setStatusKey("errorCode");
        apiConfig.setMsgKey("errorStr");
        apiConfig.setDataKey("results");
        return apiConfig;
    }

    public static ApiConfig qqRegister(String channel, String uid, String openID, int sex, String phone, String vcode,
                                       String password) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("uid", uid);
        // Replaces the channel put by buildBaseParams with the caller's value.
        params.put("channel", channel);
        params.put("qq_openid", openID);
        params.put("sex", sex);
        params.put("mobile", phone);
        params.put("smscode", vcode);
        params.put("password", password);
        ApiConfig apiConfig = buildRequest(params, "user/qq_reg_new");
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }

    public static ApiConfig getInviteShareMenu(int group) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("group", group);
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/share_menu");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    public static ApiConfig  getSwitchList(int group) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("group", group);
        ApiConfig apiConfig = buildRequest(params, "switch_my/switch_list");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    public static ApiConfig getEggsShare() {
        Map<String, Object> params;
        params = buildBaseParams();
        ApiConfig apiConfig = buildRequest(params, "share_menu/eggs_share");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }
}
