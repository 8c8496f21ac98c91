package com.dalvario.common.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class RegexUtil {

    /**
     * 返回 soap 中第一处匹配的第 1 个分组；没有匹配时返回空串
     */
    public static String getSubUtilSimple(String soap, String rgex) {
        // rgex must contain at least one capturing group, or group(1) throws.
        Matcher matcher = Pattern.compile(rgex).matcher(soap);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return "";
    }
}
