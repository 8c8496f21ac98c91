/*
 * Unchecked error for a URL that cannot be parsed; null or empty input is shown by a fixed marker.
 */
package com.dalvario.retrofit.urlmanager;

import com.dalvario.common.utils.TextUtil;

/**
 * 非法 Url 异常
 *
 */
public class InvalidUrlException extends RuntimeException {

    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + (TextUtil.isEmpty(url) ? "EMPTY_OR_NULL_URL" : url));
    }
}
