/*
 * A generic pair of callbacks for a typed result or an error message.
 */
package com.dalvario.modules.licai.Common.Base;

public interface DataCallback<T> {
	/**
	 * 请求成功回调函数,结果类型由各个业务来自行定义
	 */
	void setSuccessStatus(T t);

	/**
	 * 请求失败的错误回调函数
	 */
	void setErrorStatus(String errorStr);
}
