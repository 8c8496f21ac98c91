/*
 * Builds ApiConfig request descriptions for the user, invite, star-user and area endpoints. Each
 * public method starts from buildBaseParams, adds its own fields, passes them with an endpoint
 * path to buildRequest, then sets get or post. buildRequest joins protocol, host and path into the
 * URL. It attaches headers carrying an MD5 signature over headers, body and host, stores a
 * CacheKeyUtil-encoded JSON of params plus path as the request path, and names the errorCode,
 * errorStr and results response keys. clientVersion is shared static state: buildBaseParams writes
 * it and buildHeaders reads it, so the former must run first.
 */
package com.dalvario.app.api;

import com.google.gson.Gson;
import com.dalvario.app.base.LogUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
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
    /**
     * Created on the first getGson call and reused for all later serialisation.
     */
    static Gson gson;
    /**
     * Empty until buildBaseParams first runs; buildHeaders sends whatever value it last stored.
     */
    static String clientVersion = "";

    static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * Turns each entry into a key=value string, where null values become "null" through
     * concatenation, and adds AppConfig.secretParamA as one more element. It then sorts the
     * strings and MD5-hashes them joined with no separator. Example: {sex=1, group=3} gives
     * group=3 then sex=1, so the hashed text is group=3sex=1 with the secret placed wherever it
     * sorts.
     */
    private static String signParams(Map<String, Object> params) {
        List<String> list = new ArrayList<String>();

        String signStr = "";
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        list.add(AppConfig.secretParamA);
        // Sorting whole strings makes the digest independent of HashMap iteration order, so the
        // same entries always yield the same signature.
        Collections.sort(list);
        for (String str : list) {
            signStr += str;
        }
        return DigestUtil.getMd5(signStr);
    }

    /**
     * Fills the fields every request shares and, as a side effect, refreshes clientVersion for the
     * following buildHeaders call; callers may overwrite any of these keys afterwards.
     */
    private static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        clientVersion = DensityUtil.getVersionName();
        params.put("device", BaseApp.userBaseInfos.deviceInfo);
        params.put("system_version", clientVersion);
        params.put("channel", BaseApp.channel);
        params.put("jid", UserManager.getInstance().user.jjbUid);
        return params;
    }

    /**
     * Builds fixed client headers plus stored login values, then signs headers, body and URL host
     * together; stored values default to an empty string when absent.
     */
    private static Map<String, Object> buildHeaders(Map<String, Object> postData,String url) {
        PreferenceStore ps = PreferenceStore.getInstance();
        String host = DigestUtil.getHostFromUrl(url);

        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Clientinfo", "dalvario_jjb");
        headers.put("Clientversion", clientVersion);
        headers.put("Devicetype", 3);
        headers.put("Requesttime", DateUtils.randomizedUnixTime());
        headers.put("Devicetoken", BaseApp.userBaseInfos.deviceInfo);
        headers.put("Isdebug", 0);
        headers.put("Userid", ps.get("jjbuserid", ""));
        headers.put("Logintime", ps.get("jjblogintime", ""));
        headers.put("Checkcode", ps.get("jjbcheckcode", ""));
        // Merge order matters: body entries replace headers with the same key, and link replaces
        // either. The map itself is unordered, and ordering happens inside signParams.
        Map<String, Object> sortedBody = new HashMap<String, Object>();
        sortedBody.putAll(headers);
        sortedBody.putAll(postData);
        Map<String, Object> fyMap = new HashMap<String, Object>();
        fyMap.put("link", host);
        sortedBody.putAll(fyMap);
        // Only entries put before this line are signed; SIGN-HOST and Authorization are added
        // afterwards and are not covered by the signature.
        headers.put("Signature", signParams(sortedBody));
        headers.put("SIGN-HOST", host);
        headers.put("Authorization","Bearer "+BaseApp.getInstance().getToken());
        return headers;
    }

    /**
     * Returns an empty string for null params or when encoding throws. Otherwise it encodes the
     * params JSON directly followed by the path, for example ...}user/qq_login.
     */
    private static String signBody(Map<String, Object> params, String path) {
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
        String url = LogUtil.getProtocol() + AppConfig.jjbHostCurrent + "/" + path;
        // Headers are built from the fully prepared params, so every field a caller added before
        // buildRequest is part of the signature.
        apiConfig.setHeaders(buildHeaders(params,url));
        apiConfig.setBaseUrl(url);
        apiConfig.setRequestPath(signBody(params, path));
        apiConfig.setParams(params);
        apiConfig.setStatusKey("errorCode");
        apiConfig.setMsgKey("errorStr");
        apiConfig.setDataKey("results");
        return apiConfig;
    }

    /**
     * Sends registration fields by POST to user/qq_reg_new.
     */
    public static ApiConfig qqRegister(String channel, String uid, String openID, int sex, String phone, String vcode,
                                       String password) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("uid", uid);
        // Replaces the channel set by buildBaseParams with the caller's value, so the body and
        // signature carry this one.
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
        // GET request whose only extra field is group.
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

    /**
     * QQ登录，返回的 extraInfo 中带 jjbAuthInfo、dgqAuthInfo
     */
    public static ApiConfig qqLogin(String imei, String mobile, String accessToken, int type, String title,
                                    String desc, String openid) {
        // All seven arguments go in unchanged; a null string still becomes a key, which signParams
        // renders as "null".
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("imei", imei);
        params.put("mobile", mobile);
        params.put("access_token", accessToken);
        params.put("type", type);
        params.put("title", title);
        params.put("desc", desc);
        params.put("qq_openid", openid);
        ApiConfig apiConfig = buildRequest(params, "user/qq_login");
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }

    /**
     * 邀请赚话费：我的话费(总额、剩余、各档兑换人数)
     */
    public static ApiConfig getMoneyTotal() {
        Map<String, Object> params;
        params = buildBaseParams();
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/money_total");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * 兑换话费，money 为档位金额(30/50/100)
     */
    public static ApiConfig exchangeFee(int money, String mobile) {
        Map<String, Object> params;
        params = buildBaseParams();
        // Both values go in the POST body and therefore into the signature.
        params.put("money", money);
        params.put("mobile", mobile);
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/exchange");
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }

    /**
     * 话费兑换记录
     */
    public static ApiConfig getExchangeLog() {
        Map<String, Object> params;
        params = buildBaseParams();
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/exchange_log");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * 单页内容(邀请首页、规则)
     */
    public static ApiConfig getSinglePage(int id) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("id", id);
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/single_page");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * 邀请明细，type 1 邀请收益，2 系统赠送
     */
    public static ApiConfig getInviteDetail(int type) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("type", type);
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/invite_detail");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * 绑定邀请码，返回邀请人信息
     */
    public static ApiConfig bindInviter(String inviteCode) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("invite_code", inviteCode);
        ApiConfig apiConfig = buildRequest(params, "invite_share_v2/bind_inviter");
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }

    /**
     * 厂花：我的参赛资料
     */
    public static ApiConfig getStarUser() {
        Map<String, Object> params;
        params = buildBaseParams();
        ApiConfig apiConfig = buildRequest(params, "star_user/info");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * 厂花：新增(add)或修改(update)参赛资料；picture 为逗号分隔的图片地址，voicelength 为秒数
     */
    public static ApiConfig saveStarUser(String action, String picture, String voice, String realname, String companyname,
                                         int hometown1, String hometown1cn, int hometown2, String hometown2cn,
                                         int companyarea1, String companyarea1cn, int companyarea2, String companyarea2cn,
                                         String remark, String voicelength) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("picture", picture);
        params.put("voice", voice);
        params.put("realname", realname);
        params.put("companyname", companyname);
        params.put("hometown1", hometown1);
        params.put("hometown1cn", hometown1cn);
        params.put("hometown2", hometown2);
        params.put("hometown2cn", hometown2cn);
        params.put("companyarea1", companyarea1);
        params.put("companyarea1cn", companyarea1cn);
        params.put("companyarea2", companyarea2);
        params.put("companyarea2cn", companyarea2cn);
        params.put("remark", remark);
        params.put("voicelength", voicelength);
        // action is joined into the path, so add gives star_user/add; that same path is also
        // appended inside signBody.
        ApiConfig apiConfig = buildRequest(params, "star_user/" + action);
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }

    /**
     * 地区列表：parent_id 为 0 时是省，否则是该地区的下一级
     */
    public static ApiConfig getAreaList(int parentId) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("parent_id", parentId);
        ApiConfig apiConfig = buildRequest(params, "area/area_list");
        apiConfig.setRequestMethod("get");
        return apiConfig;
    }

    /**
     * QQ 授权后用 openid 登录；没绑定手机号的 QQ 返回里没有 jjbResults，需要先去绑定
     */
    public static ApiConfig qqOpenIdLogin(String uid, int sex, String openId, int type) {
        Map<String, Object> params;
        params = buildBaseParams();
        params.put("uid", uid);
        params.put("sex", sex);
        params.put("qq_openid", openId);
        params.put("type", type);
        // POST to user/qq_openid_login with uid, sex, openid and type added to the base fields.
        ApiConfig apiConfig = buildRequest(params, "user/qq_openid_login");
        apiConfig.setRequestMethod("post");
        return apiConfig;
    }
}
