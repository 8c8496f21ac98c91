/*
 * Holds the settings for one API call as plain mutable state: where to send it (base address,
 * request path, method), what to send (params, headers, body) and which keys name the status,
 * message, data and token fields of a response. Values start from the field defaults and change
 * only through setters, so an instance carries whatever its last caller set.
 */
package com.dalvario.dgq.httpclient;

import java.util.List;
import java.util.Map;

/**
 * 描述：API的具体配置信息
 */
public class ApiConfig {

	/** api 基础地址(第一个默认地址) **/
	private String baseUrl = com.dalvario.dgq.base.BaseConstants.API_BASE_URL;
	/** 是否启用 **/
	private boolean enabled = false;
	/** 附加参数 **/
	private String extra = "";

	/** 结果 */
	private List<Map<String, Object>> resultList = null;

	/** 请求参数 */
	private Map<String, Object> params = null;

	/** 请求头集合信息 */
	private Map<String, Object> headers = null;

	/** 请求的地址 **/
	private String requestPath;

	/** 错误信息 **/
	private String lastError = null;

	/** 是否紧急中止当前api处理流程 **/
	private boolean aborted = false;

	/** 签名秘钥 */
	private String signKey = "YOUR_SIGN_KEY";

	/**
	 * Request body text; starts as an empty string rather than null.
	 */
	private String body = "";

	/**
	 * Returns the response key that names the token field, "token" by default.
	 */
	public String getTokenKey() {
		return tokenKey;
	}

	/**
	 * Response key read for the call's status; default "status".
	 */
	private String statusKey = "status";

	private String msgKey = "msg";

	private String dataKey = "data";

	private String tokenKey = "token";

	/** 错误重试次数 **/
	private int retryCount = 0;

	/**
	 * HTTP method name, "post" by default; the setter stores it unchanged, with no case change.
	 */
	private String requestMethod = "post";

	public ApiConfig() {
		super();
	}

	public String getBaseUrl() {
		return this.baseUrl;
	}

	/**
	 * Replaces the default from BaseConstants.API_BASE_URL; null or blank values are stored as
	 * given.
	 */
	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public Map<String, Object> getParams() {
		return this.params;
	}

	/**
	 * Keeps the caller's map reference, so later changes to that map are seen here.
	 */
	public void setParams(Map<String, Object> params) {
		this.params = params;
	}

	public Map<String, Object> getHeaders() {
		return this.headers;
	}

	public void setHeaders(Map<String, Object> headers) {
		this.headers = headers;
	}

	public String getRequestPath() {
		return requestPath;
	}

	public void setRequestPath(String requestPath) {
		this.requestPath = requestPath;
	}

	public String getBody() {
		return body;
	}

	public String getStatusKey() {
		return statusKey;
	}

	public void setStatusKey(String statusKey) {
		this.statusKey = statusKey;
	}

	public String getMsgKey() {
		return msgKey;
	}

	public void setMsgKey(String msgKey) {
		this.msgKey = msgKey;
	}

	public String getDataKey() {
		return dataKey;
	}

	public void setDataKey(String dataKey) {
		this.dataKey = dataKey;
	}

	public String getRequestMethod() {
		return requestMethod;
	}

	public void setRequestMethod(String requestMethod) {
		this.requestMethod = requestMethod;
	}

	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * No bounds check; zero and negative values are stored unchanged.
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

}
