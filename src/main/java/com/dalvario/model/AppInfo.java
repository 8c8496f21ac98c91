package com.dalvario.model;

/**
 * 手机上装的一个应用（上报已装应用列表用）
 */
public class AppInfo {
    /**
     * These are public fields with no checks. Strings default to null and versionCode defaults to
     * 0.
     */
    public String appName;
    public String packageName;
    public String versionName;
    public int versionCode;
}
