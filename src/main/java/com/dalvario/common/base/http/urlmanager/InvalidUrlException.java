/*
 * Unchecked exception whose message shows the bad URL, or a placeholder when the URL is null or
 * empty.
 */
package com.dalvario.common.base.http.urlmanager;

import com.dalvario.common.utils.TextUtil;

/**
 * 描述-您配置了一个无效的URI
 */

public class InvalidUrlException extends RuntimeException {
    public InvalidUrlException(String url) {
        super("You've configured an invalid url : " + ((!TextUtil.isEmpty(url)) ? url : "EMPTY_OR_NULL_URL"));
    }
}
