/*
 * Public-field holder for the result of an app update check; the flags is_mandatory and is_enable
 * are ints, and size, time, version and URL are strings.
 */
package com.dalvario.app.entity;

/**
 * 检测软件更新
 */
public class CheckAppRev {

    public int id;
    public int is_mandatory;                // 是否强制更新
    public int is_enable;                   // 是否检测新版
    public String app_size;
    public String create_time;
    public String version;                  // 版本号
    public String download_url;             // 新版本下载地址
    public String update_content;
    public String modelType;
}
