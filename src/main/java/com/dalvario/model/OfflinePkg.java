package com.dalvario.model;

import java.io.Serializable;

public class OfflinePkg implements Serializable {
    /*"offline_pkg": {
                "latest_version": "6.9.1",
                "md5List": "hhgfhggfhgfhgfhgf",  //逗号分隔
                "is_full_pkg": false,
                "need_update": false
            }*/
    public String latest_version;//最新版本号
    /**
     * A comma-separated list; split it before comparing entries.
     */
    public String md5List;//新版原始MD5列表，逗号分隔
    public boolean is_full_pkg;
    public String download_url;//升级包下载地址
    /**
     * When this is false, download_url and the other fields need not be acted on.
     */
    public boolean need_update;//是否有更新

}
