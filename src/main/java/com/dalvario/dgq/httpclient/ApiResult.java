package com.dalvario.dgq.httpclient;

/**
 * 一次请求的解析结果：状态码、提示信息、原始返回文本和 token
 */
public class ApiResult {
	private int code;
	private String message;
	/**
	 * Untyped; callers must know which type the request produced.
	 */
	private Object data;
	private String extra;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}
}
