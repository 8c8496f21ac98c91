/*
 * Chooses the server host from the build flags and passes it through ServerSetting under the
 * "dagongquan" key.
 */
package com.dalvario.business_dgq.api;

import com.dalvario.common.utils.AppMetaDataUtil;
import com.dalvario.common.utils.ServerSetting;

public class ApiHost2 {

    public static String getBaseHost() {
        String host;
        // Release builds take the production host; debug builds pick the pre-release host when
        // isPre is set, otherwise the test host.
        if (!AppMetaDataUtil.isDebug()) {
            host = "api.app.example";//正式地址
        } else if (AppMetaDataUtil.isPre()) {
            host = "api-pre.app.example";//预发布地址
        } else {
            host = "api-dev.app.example";//测试地址
        }
        return ServerSetting.host("dagongquan", host);
    }
}
