/*
 * Collects crash details, such as time, user id, app, system and SDK versions, device maker,
 * model, CPU ABI and reason, and renders them as a labeled multi-line report.
 */
package com.dalvario.model;

public class CrashModel {
    public String date;
    public String jid;
    public String appVersion;
    public String osVersion;
    public String sdkVersion;
    public String vendor;
    public String model;
    public String cpuAbi;
    public String reason;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes on its own line, and the reason starts on a new
        // line; null fields print as null.
        return "崩溃信息=[" + "\n" +
                "时间='" + date + '\'' + ",\n" +
                "用户id='" + jid + '\'' + ",\n" +
                "版本号='" + appVersion + '\'' + ",\n" +
                "系统版本='" + osVersion + '\'' + ",\n" +
                "sdk版本='" + sdkVersion + '\'' + ",\n" +
                "手机制造商='" + vendor + '\'' + ",\n" +
                "手机型号='" + model + '\'' + ",\n" +
                "cpu型号='" + cpuAbi + '\'' + ",\n" +
                "原因=" + "\n'" +
                reason + '\'' + "\n" +
                ']';
    }
}
