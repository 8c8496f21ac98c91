package com.dalvario.util;

/**
 * 测试辅助工具类
 */
public class DebugUtil {

    public static boolean isPreRelease() {
        if ("release".equals("pre")) {
            return true;
        }

        return false;
    }

    public static boolean isDebug() {
        if ("release".equals("release")) {
            return false;
        }

        return true;
    }
}
