package com.dalvario.zhaogongzuo_base;

import com.dalvario.common.utils.ServerSetting;

/**
 * 找工作服务器地址
 */
public class ApiConfig {
    /**
     * Base URL of the default ("") domain; ZhaogongzuoApiStores requests carry no Domain-Name
     * header, so they go here.
     */
    public static String BASE_URL = ServerSetting.url("zhaogongzuo", "https://api.zhaogongzuo.example/");
}
