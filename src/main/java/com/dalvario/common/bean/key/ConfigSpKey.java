/*
 * Key names for entries in the config sp file.
 */
package com.dalvario.common.bean.key;

/**
 * 描述-配置sp文件的key map
 */
public interface ConfigSpKey {
    String TOKEN = "zgz_token";// 网络返回token
    String DGD_USERId = "dgduserid";
    String JJB_User = "jjbuser";
}
