package com.dalvario.retrofit.parser;

import okhttp3.HttpUrl;

/**
 * URL解析器，监听 {@link RetrofitUrlManager#mInterceptor} 拦截到{@link Request}
 * 之后会将 {@link Request#url()} 和 {@link RetrofitUrlManager#mDomainNameHub}中存储的Url传入{@link #parseUrl(HttpUrl, HttpUrl)}
 * 然后将返回的{@link okhttp3.HttpUrl#url()} 与原 {@link Request} 中的Url进行替换
 *
 */
public interface UrlParser {
    /**
     * 解析传入的 Url
     *
     * @param domainUrl 范例: "http://www.baidu.com/baiduhttp"
     * @param url       范例: "http://www.wandoujia.com/wandoujiahttp"
     * @return 切入到框架中的 domainUrl 范例: "http://www.google.com/baiduhttp"
     */
    HttpUrl parseUrl(HttpUrl domainUrl, HttpUrl url);
}
