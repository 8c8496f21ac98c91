/*
 * Package-private static helpers for the URL manager. checkUrl turns a string into an HttpUrl or
 * throws InvalidUrlException, and isNetworkReachable asks the system ConnectivityManager whether
 * an active network is available.
 */
package com.dalvario.retrofit.urlmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvario.base.BaseApp;

import okhttp3.HttpUrl;

/**
 * 工具类
 *
 */
class Utils {


    /**
     * Throws, so even a reflective call cannot create an instance.
     */
    private Utils() {
        throw new IllegalStateException("不要实例化");
    }

    /**
     * 非法 Url 判断
     *
     * @param url Url
     * @return HttpUrl
     */
    static HttpUrl checkUrl(String url) {
        // HttpUrl.parse returns null for a string that is not a well-formed http or https URL.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }

    /***
     * 检测网络是否可用
     *
     * @return true  网络可以连接，并且可以使用
     * @return false  网络不可以连接，或者不可以使用
     */
	public static Boolean isNetworkReachable() {
		ConnectivityManager cm = (ConnectivityManager) BaseApp.getInstance()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network counts as unreachable, which sends the interceptor to the cache.
		if (info == null) {
			return false;
		} else{
			return info.isAvailable();
		}
	}

}
