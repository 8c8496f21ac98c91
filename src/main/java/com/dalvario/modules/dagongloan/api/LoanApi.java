package com.dalvario.modules.dagongloan.api;

import com.google.gson.Gson;
import com.dalvario.app.base.LogUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.DigestUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.Domain;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打工贷(旧版)接口: 每个方法返回一个 ApiConfig, 由 HttpRequest / BaseBiz2 发送; 返回 errorCode/errorStr/results
 */
public class LoanApi {
    /**
     * A shared Gson instance, created on the first getGson call.
     */
    static Gson gson;
    /**
     * Written by buildBaseParams and read by buildHeaders, so the params must be built before the
     * headers.
     */
    static String clientVersion = "";

    static Gson getGson() {
        if (gson == null)
            gson = new Gson();
        return gson;
    }

    /**
     * 把 "key=value" 和签名秘钥排序后拼接, 再取 MD5
     */
    private static String signParams(Map<String, Object> params) {
        List<String> list = new ArrayList<String>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Values are joined by string concatenation, so a null value becomes "key=null" in the
            // signed text.
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        // The secret is added as one more entry and sorted with the rest, so its position depends
        // on its own text.
        list.add(Domain.SECRET_DGD);
        // Sorting the whole strings removes the dependence on HashMap order. For example, {b=2,
        // a=1} becomes "a=1b=2", with the secret placed in its sorted position.
        Collections.sort(list);
        String signStr = "";
        for (String str : list) {
            signStr += str;
        }
        // The server must rebuild the same string to check it. Any change to the formatting, the
        // sort or the signed fields changes the signature.
        return DigestUtil.getMd5(signStr);
    }

    private static Map<String, Object> buildBaseParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Refreshes the shared clientVersion, which buildHeaders sends as the Clientversion
        // header.
        clientVersion = DensityUtil.getVersionName();
        params.put("device", BaseApp.userBaseInfos.deviceInfo);
        params.put("system_version", clientVersion);
        params.put("channel", BaseApp.channel);
        return params;
    }

    private static Map<String, Object> buildHeaders(Map<String, Object> postData, String url) {
        PreferenceStore ps = PreferenceStore.getInstance();
        String host = DigestUtil.getHostFromUrl(url);

        Map<String, Object> headers = new HashMap<String, Object>();
        headers.put("Clientinfo", Domain.CLIENTINFO_DGD);
        headers.put("Clientversion", clientVersion);
        headers.put("Devicetype", 3);
        // Requesttime is among the signed fields, so the signature differs on each call.
        headers.put("Requesttime", DateUtils.randomizedUnixTime());
        headers.put("Devicetoken", BaseApp.userBaseInfos.deviceInfo);
        headers.put("Isdebug", 0);
        headers.put("Userid", ps.getStringValue(Domain.DGD_USERID, ""));
        headers.put("Logintime", ps.get(Domain.DGD_LOGINTIME, ""));
        headers.put("Checkcode", ps.get(Domain.DGD_CHECKCODE, ""));
        // The signed set is the headers above plus the post data plus "link". Signature, SIGN-HOST
        // and Authorization are added afterwards and are not covered.
        Map<String, Object> signed = new HashMap<String, Object>();
        signed.putAll(headers);
        // This putAll comes after the headers, so a param with the same key as a header replaces
        // it in the signed set only.
        signed.putAll(postData);
        // "link" is signed but not sent under that name. The same host goes out as SIGN-HOST.
        signed.put("link", host);
        headers.put("Signature", signParams(signed));
        headers.put("SIGN-HOST", host);
        headers.put("Authorization", "Bearer " + BaseApp.getInstance().getToken());
        return headers;
    }

    private static String cacheKey(Map<String, Object> params, String path) {
        String result = "";
        try {
            // The key is built from the params JSON plus the path. It is an empty string when
            // encoding throws.
            result = CacheKeyUtil.encode(getGson().toJson(params) + path);
        } catch (Exception e) {
        }
        return result;
    }

    private static ApiConfig buildRequest(Map<String, Object> params, String path, String method) {
        ApiConfig apiConfig = new ApiConfig();
        // The host is read on every call, so a change to dgdHostCurrent applies from the next
        // request.
        String url = LogUtil.getProtocol() + AppConfig.dgdHostCurrent + "/" + path;
        // The signature covers only what params holds at this point. Entries put into the map
        // after buildRequest are not signed.
        apiConfig.setHeaders(buildHeaders(params, url));
        apiConfig.setBaseUrl(url);
        // requestPath holds the cache key, not the URL path.
        apiConfig.setRequestPath(cacheKey(params, path));
        apiConfig.setParams(params);
        // Response fields: errorCode carries the status, errorStr the message and results the
        // data.
        apiConfig.setStatusKey("errorCode");
        apiConfig.setMsgKey("errorStr");
        apiConfig.setDataKey("results");
        // Takes the lowercase "get" or "post" that the methods below pass.
        apiConfig.setRequestMethod(method);
        return apiConfig;
    }

    /**
     * 当前未完成的订单(含额度提示)
     */
    public static ApiConfig getOpenOrder() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/open_order", "get");
    }

    /**
     * 订单状态
     */
    public static ApiConfig getOrderStatus() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/order_status", "get");
    }

    /**
     * 我的借款信息
     */
    public static ApiConfig getMyLoanInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/my_order_info", "get");
    }

    /**
     * 我的订单(合同)列表
     */
    public static ApiConfig getMyOrderList(int page) {
        Map<String, Object> params = buildBaseParams();
        params.put("page", page);
        return buildRequest(params, "dgd_order/my_order_list", "get");
    }

    /**
     * 提交借款订单
     */
    public static ApiConfig submitOrder() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/create_order", "post");
    }

    /**
     * 关闭订单
     */
    public static ApiConfig closeOrder(int orderId) {
        Map<String, Object> params = buildBaseParams();
        params.put("order_id", orderId);
        return buildRequest(params, "dgd_order/close_order", "post");
    }

    /**
     * 用户资料是否需要更新
     */
    public static ApiConfig checkOverOrder() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_user/user_data", "get");
    }

    /**
     * 被拒信息
     */
    public static ApiConfig getRefuseInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/refuse_check", "get");
    }

    /**
     * 授信(人脸)结果
     */
    public static ApiConfig getCreditResult(int type, String authOrder) {
        Map<String, Object> params = buildBaseParams();
        params.put("type", type);
        params.put("auth_order", authOrder);
        return buildRequest(params, "dgd_credit/credit_data", "get");
    }

    /**
     * 能否借款
     */
    public static ApiConfig getLoanList() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/can_create_order", "get");
    }

    /**
     * 借款类型
     */
    public static ApiConfig getLoanTypes() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/loan_types", "get");
    }

    /**
     * 借款金额/天数选项
     */
    public static ApiConfig getSelectMoney() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/select_money", "get");
    }

    /**
     * 续期订单信息
     */
    public static ApiConfig getRenewalInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/renewal_info", "get");
    }

    /**
     * 已绑定的银行卡
     */
    public static ApiConfig getBindCardList() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_bank/bind_card_list", "get");
    }

    /**
     * 某场景(还款/续期)可用的银行卡
     */
    public static ApiConfig getBindCardListByType(int orderId, String scene) {
        Map<String, Object> params = buildBaseParams();
        params.put("order_id", orderId);
        params.put("scene", scene);
        return buildRequest(params, "dgd_bank/user_bind_card", "get");
    }

    /**
     * 用户的银行卡
     */
    public static ApiConfig getUserBankList() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_bank/user_bank_list", "get");
    }

    /**
     * 开户银行列表
     */
    public static ApiConfig getBankList(long postmarkTime) {
        Map<String, Object> params = buildBaseParams();
        params.put("app_postmark_time", postmarkTime);
        return buildRequest(params, "dgd_bank/bank_name_list", "get");
    }

    /**
     * 连连支持的银行
     */
    public static ApiConfig getLlSupportBankList() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_bank/support_card_list", "get");
    }

    /**
     * 查卡 bin(是否支持)
     */
    public static ApiConfig queryCardBin(String bankCardNo, int isRenewal, int renewalDays) {
        // Sends the same three fields as getWapPay, only to a different path.
        Map<String, Object> params = buildBaseParams();
        params.put("bank_card_no", bankCardNo);
        params.put("is_renewal", isRenewal);
        params.put("renewal_days", renewalDays);
        return buildRequest(params, "dgd_bank/bind_card_bin", "post");
    }

    /**
     * 绑定代扣银行卡
     */
    public static ApiConfig bindCard(String bizType, String name, String bankCardNo, String mobile, String bankName, String bankCity, String bankBranch) {
        Map<String, Object> params = buildBaseParams();
        params.put("biz_type", bizType);
        params.put("name", name);
        params.put("bank_card_no", bankCardNo);
        params.put("mobile", mobile);
        params.put("bank_name", bankName);
        params.put("bank_city", bankCity);
        params.put("bank_branch", bankBranch);
        return buildRequest(params, "dgd_bank/bind_card", "post");
    }

    /**
     * 绑卡短信验证码
     */
    public static ApiConfig sendSmsForBindCard(String bizType, String name, String bankCardNo, String mobile, String bankName, String bankBranch) {
        Map<String, Object> params = buildBaseParams();
        params.put("biz_type", bizType);
        params.put("name", name);
        params.put("bank_card_no", bankCardNo);
        params.put("mobile", mobile);
        params.put("bank_name", bankName);
        params.put("bank_branch", bankBranch);
        return buildRequest(params, "dgd_bank/bind_card_sms", "post");
    }

    /**
     * 快捷支付短信验证码
     */
    public static ApiConfig sendSmsForQuickPay(String payMoney, String billNo, int payType, int bankId) {
        Map<String, Object> params = buildBaseParams();
        // The amount is signed as the text it is given, so "100" and "100.00" produce different
        // signatures.
        params.put("pay_money", payMoney);
        params.put("bill_no", billNo);
        params.put("pay_type", payType);
        params.put("bank_id", bankId);
        return buildRequest(params, "dgd_pay/quick_sms_code", "post");
    }

    /**
     * 快捷支付
     */
    public static ApiConfig quickPay(String payMoney, String billNo, String smsCode, int payType, int bankId) {
        Map<String, Object> params = buildBaseParams();
        params.put("pay_money", payMoney);
        params.put("bill_no", billNo);
        params.put("sms_code", smsCode);
        params.put("pay_type", payType);
        params.put("bank_id", bankId);
        return buildRequest(params, "dgd_pay/quick_pay", "post");
    }

    /**
     * 可用的还款渠道
     */
    public static ApiConfig getPaymentChannel(int orderId, String scene) {
        Map<String, Object> params = buildBaseParams();
        params.put("order_id", orderId);
        params.put("scene", scene);
        return buildRequest(params, "dgd_pay/payment_channel", "get");
    }

    /**
     * 支付状态
     */
    public static ApiConfig getPayStatus() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_pay/pay_status", "get");
    }

    /**
     * 连连支付结果
     */
    public static ApiConfig getPayResult() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_pay/lianlian_pay_result", "get");
    }

    /**
     * 还款(101)/续期(201)支付结果
     */
    public static ApiConfig getPayOrderResult(int type) {
        Map<String, Object> params = buildBaseParams();
        params.put("type", type);
        return buildRequest(params, "dgd_pay/quick_pay_result", "get");
    }

    /**
     * 查询支付结果
     */
    public static ApiConfig queryPayResult(int type) {
        Map<String, Object> params = buildBaseParams();
        params.put("type", type);
        return buildRequest(params, "dgd_pay/query_pay_result", "get");
    }

    /**
     * 连连 wap 支付
     */
    public static ApiConfig getWapPay(String bankCardNo, int isRenewal, int renewalDays) {
        Map<String, Object> params = buildBaseParams();
        params.put("bank_card_no", bankCardNo);
        params.put("is_renewal", isRenewal);
        params.put("renewal_days", renewalDays);
        return buildRequest(params, "dgd_pay/wap_pay", "post");
    }

    /**
     * 支付宝订单信息
     */
    public static ApiConfig getAlipayOrderInfo(int orderId, int userUseType) {
        Map<String, Object> params = buildBaseParams();
        params.put("order_id", orderId);
        params.put("user_use_type", userUseType);
        return buildRequest(params, "dgd_pay/alipay_info", "post");
    }

    /**
     * 微信支付下单
     */
    public static ApiConfig createWxPayOrder(int userUseType, int payPrice) {
        Map<String, Object> params = buildBaseParams();
        params.put("user_use_type", userUseType);
        params.put("pay_price", payPrice);
        return buildRequest(params, "dgd_pay/create_wx_pay_order", "post");
    }

    /**
     * 开通汇付账户
     */
    public static ApiConfig openChinapnrAccount() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_pay/open_account", "post");
    }

    /**
     * 是否已开通代扣
     */
    public static ApiConfig checkWithhold() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_pay/check_withhold", "get");
    }

    /**
     * 个人资料
     */
    public static ApiConfig getUserInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_user/user_info", "get");
    }

    /**
     * 更新个人资料
     */
    public static ApiConfig updateUserInfo(String name, String idCard) {
        Map<String, Object> params = buildBaseParams();
        params.put("name", name);
        params.put("id_card", idCard);
        return buildRequest(params, "dgd_user/user_update", "post");
    }

    /**
     * 公司资料
     */
    public static ApiConfig getCompanyInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_user/company_info", "get");
    }

    /**
     * 更新公司资料
     */
    public static ApiConfig updateCompanyInfo(String company, String companyPhone, int companyRegtype, String companyAddress, String companyDetail) {
        Map<String, Object> params = buildBaseParams();
        params.put("company_name", company);
        params.put("company_phone", companyPhone);
        params.put("company_regtype", companyRegtype);
        params.put("company_address", companyAddress);
        params.put("company_detail", companyDetail);
        return buildRequest(params, "dgd_user/company_update", "post");
    }

    /**
     * 员工认证进度
     */
    public static ApiConfig getCompanyStatus() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_order/update_company_info", "get");
    }

    /**
     * 联系人资料
     */
    public static ApiConfig getContactInfo() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_user/contacts_info", "get");
    }

    /**
     * 更新联系人资料
     */
    public static ApiConfig updateContactInfo(int relation1, String name1, String mobile1, int relation2, String name2, String mobile2) {
        Map<String, Object> params = buildBaseParams();
        params.put("relation1", relation1);
        params.put("name1", name1);
        params.put("mobile1", mobile1);
        params.put("relation2", relation2);
        params.put("name2", name2);
        params.put("mobile2", mobile2);
        return buildRequest(params, "dgd_user/contacts_update", "post");
    }

    /**
     * 资料填写状态
     */
    public static ApiConfig getUserStatus() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_user/edit_status", "get");
    }

    /**
     * 修改手机号
     */
    public static ApiConfig changeMobile(String mobile, String code) {
        Map<String, Object> params = buildBaseParams();
        params.put("mobile", mobile);
        params.put("code", code);
        return buildRequest(params, "dgd_user/change_mobile", "post");
    }

    /**
     * 发送短信验证码
     */
    public static ApiConfig sendSmsCode(String mobile, String type) {
        Map<String, Object> params = buildBaseParams();
        params.put("mobile", mobile);
        params.put("type", type);
        return buildRequest(params, "dgd_sms/send_code", "post");
    }

    /**
     * 提交人脸识别数据
     */
    public static ApiConfig uploadFaceData(int status, String info, String code, int mode, String extraInfo) {
        Map<String, Object> params = buildBaseParams();
        // The status argument is sent under the key "type".
        params.put("type", status);
        params.put("info", info);
        params.put("code", code);
        params.put("mode", mode);
        params.put("extra_info", extraInfo);
        return buildRequest(params, "dgd_credit/submit_face", "post");
    }

    /**
     * 开户省市
     */
    public static ApiConfig getCityList(long cityId) {
        Map<String, Object> params = buildBaseParams();
        params.put("city_id", cityId);
        return buildRequest(params, "dgd_bank/province_citys", "get");
    }

    /**
     * 常见问题
     */
    public static ApiConfig getArticleList() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_question/list", "get");
    }

    /**
     * 某分类的常见问题(分页)
     */
    public static ApiConfig getArticleListByPage(int categoryId, int page) {
        // Shares its path with getArticleList. Only category_id and page tell the two requests
        // apart.
        Map<String, Object> params = buildBaseParams();
        params.put("category_id", categoryId);
        params.put("page", page);
        return buildRequest(params, "dgd_question/list", "get");
    }

    /**
     * 消息列表
     */
    public static ApiConfig getMessageListParams(int page) {
        Map<String, Object> params = buildBaseParams();
        params.put("page", page);
        return buildRequest(params, "dgd_message/list", "get");
    }

    /**
     * 问卷调查入口
     */
    public static ApiConfig getQuestionnaireParam() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_question/questionnaire", "get");
    }

    /**
     * 分享领额度结果
     */
    public static ApiConfig getShareResult() {
        Map<String, Object> params = buildBaseParams();
        return buildRequest(params, "dgd_share/share_result", "get");
    }

    /**
     * 上传用户操作日志
     */
    public static ApiConfig uploadUserLog(List<Map<String, Object>> logs) {
        Map<String, Object> params = buildBaseParams();
        // The logs go out as one JSON string, so the signed entry is "json_log=" followed by that
        // whole text.
        params.put("json_log", getGson().toJson(logs));
        return buildRequest(params, "dgd_user_log/backup", "post");
    }
}
