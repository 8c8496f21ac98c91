/*
 * Static network helpers that parse URLs into OkHttp HttpUrl objects, check connectivity through
 * the application's ConnectivityManager and pick a server address by the debug flag.
 */
package com.dalvario.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalvario.common.base.application.CommonApplication;
import com.dalvario.retrofit.urlmanager.InvalidUrlException;

import okhttp3.HttpUrl;

public class HttpUtils {

    private HttpUtils() {
        // Throwing here blocks instantiation even through reflection.
        throw new IllegalStateException("不要实例化");
    }

    public static HttpUrl checkUrl(String url) {
        // parse returns null for malformed or non-http(s) input, and that null becomes
        // InvalidUrlException, so callers never receive null.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new InvalidUrlException(url);
        }
        return httpUrl;
    }

    /**
     * 判断网络是否可用
     */
    public static Boolean isNetworkReachable() {
        Context context = CommonApplication.getInstance().getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // No active network means no connection, so it is reported as unreachable rather than
        // failing.
        if (info == null) {
            return false;
        }
        return info.isAvailable();
    }

    public static String getServer(String pre, String release) {
        // Debug builds use the pre address, and all other builds use release.
        return AppMetaDataUtil.isDebug() ? pre : release;
    }

    public static String getHttpHead() {
        return "http://";
    }
}
