/*
 * Builds ApiConfig request descriptions for the finance server's endpoints. Each public method
 * calls newParams(), fills in its own query parameters, then passes them to buildRequest() with a
 * path under AppConfig.financHost. buildRequest() gets the headers from buildSignedParams(), which
 * mixes in login values from BaseApp.lcuserBaseInfos and adds an MD5 signature. It also sets an
 * encoded request path from encodeBody() and names the keys for reading the response. newParams()
 * must run before buildRequest() because it sets the static clientVersion that the headers read.
 */
package com.dalvario.modules.licai.Common.Base;

import com.google.gson.Gson;
import com.dalvario.base.BaseApp;
import com.dalvario.dgq.base.AppConfig;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.ApiConfig;
import com.dalvario.dgq.util.AppConstants;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.DigestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * new api接口
 * 
 */
public class LcUrls {
	/**
	 * Created on first use by getGson() and reused by every later encodeBody() call.
	 */
	static Gson gson;

	static Gson getGson() {
		if (gson == null) {
			gson = new Gson();
		}
		return gson;
	}

	/**
	 * Turns each entry into a "key=value" string, adds the secret as its own entry, sorts all of
	 * them as strings, joins them with no separator and hashes the result with MD5. For example,
	 * params {b=2, a=1} give "a=1" and "b=2", which join as "a=1b=2", and the secret string sits
	 * at its own sorted place among them.
	 */
	private static String sign(Map<String, Object> params) {
		List<String> keys = new ArrayList<String>();
		String text = "";
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			keys.add(entry.getKey() + "=" + entry.getValue());
		}
		keys.add(AppConfig.secretParamC);
		// Sorting makes the signed text independent of HashMap iteration order, so the same params
		// always give the same signature.
		Collections.sort(keys);
		for (String key : keys) {
			text = text + key;
		}
		String sign = DigestUtil.getMd5(text);
		return sign;
	}

	/**
	 * Shared static value, overwritten on every newParams() call and read by buildSignedParams()
	 * for the Clientversion header.
	 */
	static String clientVersion = "";

	/**
	 * Returns a new empty map. Its only other effect is to refresh clientVersion: in debug builds
	 * it uses AppConstants.baseDir, otherwise the version name from DensityUtil.
	 */
	private static Map<String, Object> newParams() {
		Map<String, Object> map = new HashMap<String, Object>();
		if (com.dalvario.util.DebugUtil.isDebug()) {
			clientVersion = AppConstants.baseDir;
		} else {
			clientVersion = DensityUtil.getVersionName();
		}
		return map;
	}

	/**
	 * Returns only the header map, with Signature added. The signature covers the headers, the
	 * caller's params and a "link" entry together. Any value that is null in
	 * BaseApp.lcuserBaseInfos goes into the map as null.
	 */
	private static Map<String, Object> buildSignedParams(
			Map<String, Object> params, String pathurl) {
		Map<String, Object> headerParams = new HashMap<String, Object>();
		headerParams.put("Clientinfo", "example_app");
		headerParams.put("Clientversion", clientVersion);
		headerParams.put("Devicetype", 3);
		headerParams.put("Requesttime", DateUtils.randomizedUnixTime());
		headerParams.put("Devicetoken", BaseApp.userBaseInfos.deviceInfo);
		headerParams.put("Isdebug", 0);
		headerParams.put("Userid", BaseApp.lcuserBaseInfos.userId);
		headerParams.put("Logintime", BaseApp.lcuserBaseInfos.loginTime);
		headerParams.put("Checkcode", BaseApp.lcuserBaseInfos.checkCode);

		Map<String, Object> requestParams = new HashMap<String, Object>();
		// Params are added after the headers, so a param with the same key as a header replaces it
		// in the signed text only. The returned header map keeps its own value.
		requestParams.putAll(headerParams);
		requestParams.putAll(params);
		Map<String, Object> apiParam = new HashMap<String, Object>();
		// The "link" value is part of the signed text but is never sent as a header. It is taken
		// from the full request URL by DigestUtil.getHostFromUrl.
		apiParam.put("link", DigestUtil.getHostFromUrl("http://"
				+ AppConfig.financHost + "/" + pathurl));
		requestParams.putAll(apiParam);
		String sign = sign(requestParams);
		// Signature is added after sign() runs, so it is not part of its own input.
		headerParams.put("Signature", sign);
		return headerParams;
	}

	/**
	 * Serialises the params to JSON, appends the path and encodes the text with CacheKeyUtil. Null
	 * params give an empty string, and any exception also leaves the result as the empty string.
	 */
	private static String encodeBody(Map<String, Object> params, String pathurl) {
		String body = "";
		if (params == null) {
			return body;
		}
		try {
			String text = getGson().toJson(params);
			text = text + pathurl;
			body = CacheKeyUtil.encode(text);
		} catch (Exception e) {
		}
		return body;
	}

	/**
	 * 构建request对象<br>
	 * 
	 * @param params
	 * 
	 * @param pathurl
	 * @return
	 */
	private static ApiConfig buildRequest(Map<String, Object> params,
			String pathurl) {
		ApiConfig apiConfig = new ApiConfig();
		apiConfig.setHeaders(buildSignedParams(params, pathurl));
		apiConfig.setBaseUrl("http://" + AppConfig.financHost + "/" + pathurl);
		apiConfig.setRequestPath(encodeBody(params, pathurl));
		apiConfig.setParams(params);
		// Response parsing uses errorCode for the status, errorStr for the message and results for
		// the payload.
		apiConfig.setStatusKey("errorCode");
		apiConfig.setMsgKey("errorStr");
		apiConfig.setDataKey("results");
		return apiConfig;
	}

	/**
	 * 积分宝绑定到云服务账号接口
	 * @param unionToken 联合登陆授权
	 * @param telphone 手机
	 * @return
	 */
	public static ApiConfig unionLogin(String unionToken,String telphone)
	{
		// Reads BaseApp.jJbUserUtil.user.jjbUid, so that user object must be loaded before this is
		// called.
		Map<String, Object> myParams = newParams();
		myParams.put("union_type", 5);
		myParams.put("union_token", unionToken);
		myParams.put("jjb_id", BaseApp.jJbUserUtil.user.jjbUid);
		myParams.put("telephone", telphone);
		ApiConfig config = buildRequest(myParams, "user/union_login");
		config.setRequestMethod("post");
		return config;		
	}
	/**
	 * 获取产品列表
	 * 
	 * @return
	 */
	public static ApiConfig productList() {
		Map<String, Object> myParams = newParams();
		// Always asks for the first page only.
		myParams.put("page", 1);
		ApiConfig config = buildRequest(myParams, "product/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig productDetail(int prdId) {
		Map<String, Object> myParams = newParams();
		myParams.put("id", prdId);
		ApiConfig config = buildRequest(myParams, "product/detail");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig getRealNameAuthentication() {
		Map<String, Object> myParams = newParams();
		ApiConfig config = buildRequest(myParams, "realname_authentication/mine");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig addRealName(String realname, String identity) {
		Map<String, Object> myParams = newParams();
		myParams.put("realname", realname);
		myParams.put("identification_card", identity);
		ApiConfig config = buildRequest(myParams,
				"realname_authentication/add");
		config.setRequestMethod("post");
		return config;
	}

	public static ApiConfig addBankCard(String bankCard) {
		Map<String, Object> myParams = newParams();
		myParams.put("card_numners", bankCard);
		ApiConfig config = buildRequest(myParams,
				"bank_card_authentication/add");
		config.setRequestMethod("post");
		return config;
	}

	public static ApiConfig bankList(int ver) {
		Map<String, Object> myParams = newParams();
		// The argument is sent as the page number.
		myParams.put("page", ver);
		ApiConfig config = buildRequest(myParams, "bank/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig addOrderItem(int prdId, int amount,
			String continueStatus) {
		Map<String, Object> myParams = newParams();
		myParams.put("prdId", prdId);
		myParams.put("amount", amount);
		myParams.put("continueStatus", continueStatus);
		ApiConfig config = buildRequest(myParams, "order_items/add");
		config.setRequestMethod("post");
		return config;
	}

	public static ApiConfig buyOrderList(int ver) {
		Map<String, Object> myParams = newParams();
		myParams.put("page", ver);
		// Shares order_items/list with cashOrderList(). Only the buy_status set differs: "1,2,3,6"
		// here and "4,5,7" there.
		myParams.put("buy_status", "1,2,3,6");
		ApiConfig config = buildRequest(myParams, "order_items/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig cashOrderList(int ver) {
		Map<String, Object> myParams = newParams();
		myParams.put("page", ver);
		myParams.put("buy_status", "4,5,7");
		ApiConfig config = buildRequest(myParams, "order_items/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig registerTo9F() {
		Map<String, Object> myParams = newParams();
		// No request method is set here, so ApiConfig's default applies. The same holds for
		// accountPreview, registerFuYouAccount, sendVerifyCode and checkVerifyCode.
		return buildRequest(myParams, "user/registerTo9F");
	}

	public static ApiConfig cashOut(int memberId, String orderId,
			float cashAmount, String bankCode, String cardNo, String idCardNo,
			String realName, String reserved) {
		Map<String, Object> myParams = newParams();
		// repaytype, province and area are fixed values. Only the member, order, amount and card
		// fields come from the caller.
		myParams.put("repaytype", 3);
		myParams.put("memberId", memberId);
		myParams.put("orderId", orderId);
		myParams.put("amount", cashAmount);

		myParams.put("bankType", bankCode);
		myParams.put("cardNo", cardNo);
		myParams.put("idCard", idCardNo);
		myParams.put("idName", realName);

		myParams.put("province", "340000");
		myParams.put("area", "340300"); 
		// The reserved argument is sent under the bankName key.
		myParams.put("bankName", reserved);
		ApiConfig config = buildRequest(myParams, "order_items/cash");
		config.setRequestMethod("get");

		return config;
	}

	public static ApiConfig accountPreview() {
		Map<String, Object> myParams = newParams();
		return buildRequest(myParams, "user/account_preview");
	}

	public static ApiConfig changeContinueStatus(String orderNo,
			String continueStatus) {
		Map<String, Object> myParams = newParams();
		myParams.put("orderNo", orderNo);
		myParams.put("continueStatus", continueStatus);
		ApiConfig config = buildRequest(myParams,
				"order_items/change_continue_status");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig registerFuYouAccount() {
		Map<String, Object> myParams = newParams();
		// Takes every value from the stored BaseApp.lcuserBaseInfos fields rather than from
		// arguments, so those fields must already be filled.
		myParams.put("idCardNo", BaseApp.lcuserBaseInfos.idCardNo);
		myParams.put("mobile", BaseApp.lcuserBaseInfos.telephone);
		myParams.put("bankCardNo", BaseApp.lcuserBaseInfos.bankCardNo);
		myParams.put("cityBankCode", "1000");
		myParams.put("bankType", BaseApp.lcuserBaseInfos.fuyouBankCode);
		return buildRequest(myParams, "user/regist_fuYou_account");
	}

	public static ApiConfig buyPayment(String orderNo,int memberId,int productId,double amount,
			String idCard,String idName,String cardNo) {
		Map<String, Object> myParams = newParams();
		myParams.put("orderNo", orderNo);
		myParams.put("payType", 3);
		myParams.put("memberId", memberId);
		myParams.put("productId", productId);
		myParams.put("amount", amount);
		myParams.put("idCard", idCard);
		myParams.put("idName", idName);
		myParams.put("bankCardNo", cardNo);
		ApiConfig config = buildRequest(myParams, "order_items/buy_payment");
		config.setRequestMethod("get");
		
		return config;
	}

	public static ApiConfig investmentList(int ver) {
		Map<String, Object> myParams = newParams();
		// querytype 1 lists investments by page. investmentByOrder() uses querytype 2 on the same
		// path to look up a single order number.
		myParams.put("querytype", 1);
		myParams.put("page", ver);
		ApiConfig config = buildRequest(myParams, "order_items/investment");
		config.setRequestMethod("get");

		return config;
	}

	public static ApiConfig authenticateDetail() {
		Map<String, Object> myParams = newParams();
		ApiConfig config = buildRequest(myParams,
				"user/get_my_authenticate_detail");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig expectProfits(float amount, int prdId) {
		Map<String, Object> myParams = newParams();
		myParams.put("amount", amount);
		myParams.put("prdId", prdId);
		ApiConfig config = buildRequest(myParams,
				"product/get_expect_profits");
		config.setRequestMethod("get");
		return config;
	}
	
	/**
	 * @param orderNo 订单号
	 * @return
	 */
	public static ApiConfig zqOrder(String orderNo)
	{
		Map<String, Object> myParams = newParams();
		myParams.put("orderNo", orderNo);
		ApiConfig config = buildRequest(myParams,
				"order_items/zq");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig newCashQuery(int ver) {
		Map<String, Object> myParams = newParams();
		myParams.put("querytype", 1);
		myParams.put("page", ver);
		ApiConfig config = buildRequest(myParams, "order_items/new_query_cash");
		config.setRequestMethod("get");

		return config;
	}
	/**
	 * @param orderNo
	 *            订单号
	 * @return
	 */
	public static ApiConfig investmentByOrder(String orderNo) {
		Map<String, Object> myParams = newParams();
		// Page is fixed at 1 because the order number already narrows the result.
		myParams.put("querytype", 2);
		myParams.put("orderNo", orderNo);
		myParams.put("page", 1);
		ApiConfig config = buildRequest(myParams, "order_items/investment");
		config.setRequestMethod("get");

		return config;
	}

	/**
	 * 发送验证码
	 * 
	 * @param mobile
	 *            手机号
	 * @param useFor
	 *            验证码用途
	 * @return
	 */
	public static ApiConfig sendVerifyCode(String mobile, int useFor) {
		Map<String, Object> myParams = newParams();
		myParams.put("telephone", mobile);
		myParams.put("usefor", useFor);
		return buildRequest(myParams, "sms_verify/send_verify_code");
	}

	/**
	 * 验证码验证
	 * 
	 * @param mobile
	 *            手机号
	 * @param Verify_Code
	 *            验证码
	 * @return
	 */
	public static ApiConfig checkVerifyCode(String mobile, String Verify_Code) {
		Map<String, Object> myParams = newParams();
		myParams.put("telephone", mobile);
		myParams.put("verify_code", Verify_Code);
		ApiConfig config = buildRequest(myParams,
				"sms_verify/check_verify_code");
		return config;
	}

	public static ApiConfig amountLog(int page) {
		Map<String, Object> myParams = newParams();
		myParams.put("page", page);
		// Page size is fixed at 10, and action_type 10 is sent with every request.
		myParams.put("size", 10);
		myParams.put("action_type", 10);
		ApiConfig config = buildRequest(myParams,
				"amount_log/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig creditList(int page) {
		Map<String, Object> myParams = newParams();
		myParams.put("page", page);
		myParams.put("size", 10);
		ApiConfig config = buildRequest(myParams,
				"credit/list");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig countBuyOrder() {
		Map<String, Object> myParams = newParams();
		ApiConfig config = buildRequest(myParams, "order_items/count_buy_order");
		config.setRequestMethod("get");

		return config;
	}

	public static ApiConfig updateReceiveLog(int receiveId) {
		Map<String, Object> myParams = newParams();
		myParams.put("id", receiveId);
		// receive_status is always sent as 2. Only the record id varies.
		myParams.put("receive_status", 2);
		ApiConfig config = buildRequest(myParams,"finance_gold_receive_log/update");
		config.setRequestMethod("post");
		return config;
	}

	public static ApiConfig receiveLogDetail(int receiveId) {
		Map<String, Object> myParams = newParams();
		myParams.put("id", receiveId);
		ApiConfig config = buildRequest(myParams,
				"finance_gold_receive_log/detail");
		config.setRequestMethod("get");
		return config;
	}

	public static ApiConfig receiveLogList(){
		Map<String, Object> myParams = newParams();
		myParams.put("page", 1);
		myParams.put("size", 10);
		ApiConfig config = buildRequest(myParams,
				"finance_gold_receive_log/list");
		config.setRequestMethod("get");
		return config;
	}
	public static ApiConfig myExperienceGold() {
		Map<String, Object> myParams = newParams();
		ApiConfig config = buildRequest(myParams,"finance_gold_receive_log/my_experience_gold");
		config.setRequestMethod("get");
		return config;
	}
	
	/**
	 * 新手产品列表
	 * @return
	 */
	public static ApiConfig newHandList(){
		Map<String, Object> myParams = newParams();
		myParams.put("page", 1);
		myParams.put("size", 10);
		ApiConfig config = buildRequest(myParams,
				"product/get_new_hand_list");
		config.setRequestMethod("get");
		return config;
	}
	
	/**
	 *	银行回调信息查询接口
	 * @param orderNo
	 * @return
	 */
	public static ApiConfig queryBankCallback(String orderNo)
	{
		Map<String, Object> myParams = newParams();
		myParams.put("orderNo", orderNo);
		ApiConfig config = buildRequest(myParams,
				"fbank_callback_log/query_info");
		config.setRequestMethod("get");
		return config;
		
	}
	/**
	 * 提示接口
	 */
	public static ApiConfig tipsList(){
		Map<String, Object> myParams = newParams();
		ApiConfig config = buildRequest(myParams,
				"order_items/tips_list");
		config.setRequestMethod("get");
		return config;
	}
	/**
	 * 百融数据
	 * @param username
	 * @param mobile
	 * @param cardNo
	 * @param idCard
	 * @return
	 */
	public static ApiConfig checkBaiRong(String username,String mobile,String cardNo,String idCard)
	{
		Map<String, Object> myParams = newParams();
		myParams.put("username", username);
		myParams.put("telephone", mobile);
		myParams.put("bank_card", cardNo);
		myParams.put("id_card", idCard);
		ApiConfig config = buildRequest(myParams,
				"order_items/check_bai_rong");
		config.setRequestMethod("get");
		return config;
		
	}

	/**
	 * 系统消息列表
	 */
	public static ApiConfig sysMessageList(int page) {
		Map<String, Object> myParams = newParams();
		myParams.put("page", page);
		// Same fixed page size of 10 as the other paged list calls.
		myParams.put("size", 10);
		ApiConfig config = buildRequest(myParams, "sys_message/list");
		config.setRequestMethod("get");
		return config;
	}

}
