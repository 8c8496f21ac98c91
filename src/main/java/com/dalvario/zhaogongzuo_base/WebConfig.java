package com.dalvario.zhaogongzuo_base;

import com.dalvario.common.utils.ServerSetting;

/**
 * 找工作 H5 页面地址
 */
public class WebConfig {
    /**
     * The default ends with "/", which callers of getBaseUrl rely on when appending page paths.
     */
    private static String baseUrl = ServerSetting.url("h5", "https://m.zhaogongzuo.example/");

    /**
     * Ends with "/", so page paths such as "mjb/index.html" are appended directly.
     */
    public static String getBaseUrl() {
        return baseUrl;
    }
}
