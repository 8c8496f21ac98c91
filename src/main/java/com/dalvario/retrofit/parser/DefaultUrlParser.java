package com.dalvario.retrofit.parser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 默认的 Url 解析器：用 domainUrl 的 scheme、host、port 替换原 Url 的，
 * 并把 domainUrl 的 path 放在原 Url 的 path 之前，query 保持不变
 * 例: domainUrl "http://www.google.com/api" + url "http://www.baidu.com/user/info?id=1"
 * 得到 "http://www.google.com/api/user/info?id=1"
 */
public class DefaultUrlParser implements UrlParser {

    @Override
    public HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url) {
        // With no domain, the url is returned unchanged.
        if (null == domainUrl) {
            return url;
        }
        HttpUrl.Builder builder = url.newBuilder();
        List<String> newPathSegments = new ArrayList<>();
        for (String segment : domainUrl.encodedPathSegments()) {
            // Empty segments are dropped, so a domain path such as "/api/" does not produce "//"
            // in the joined path.
            if (!segment.isEmpty()) {
                newPathSegments.add(segment);
            }
        }
        newPathSegments.addAll(url.encodedPathSegments());
        // Resets the path to the root, so the collected segments replace the original path instead
        // of being added after it.
        builder.encodedPath("/");
        for (String segment : newPathSegments) {
            builder.addEncodedPathSegment(segment);
        }
        // The query and fragment come from url; the port is the domain's, which is the scheme
        // default when the domain names none.
        return builder.scheme(domainUrl.scheme())
                .host(domainUrl.host())
                .port(domainUrl.port())
                .build();
    }
}
