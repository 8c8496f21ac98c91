package com.dalvario.dgq.base;

/**
 * 网络请求相关常量
 */
public class BaseConstants {
	/** api 基础地址，ApiConfig 未设置地址时使用 */
	public static String API_BASE_URL = AppConfig.apiUrl;
}
