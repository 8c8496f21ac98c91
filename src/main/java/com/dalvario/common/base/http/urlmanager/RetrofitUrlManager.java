package com.dalvario.common.base.http.urlmanager;

import com.dalvario.common.base.http.bean.DomainNameHub;
import com.dalvario.common.utils.HttpUtils;
import com.dalvario.retrofit.parser.DefaultUrlParser;
import com.dalvario.retrofit.parser.UrlParser;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 按请求头 Domain-Name 选择 {@link DomainNameHub}(没有该请求头时使用 "" 对应的默认域名)，
 * 用 {@link UrlParser} 替换请求地址，并加上该域名的固定请求头和公共参数
 */
public class RetrofitUrlManager {
    //用于识别header
    public static final String DOMAIN_NAME_HEADER = "Domain-Name: ";
    private static final String DOMAIN_NAME = "Domain-Name";
    //默认域名
    private static final String DEFAULT_DOMAIN = "";

    /**
     * Holder idiom: the instance is made on the first getInstance, and class initialization makes
     * that thread-safe.
     */
    private static class RetrofitUrlManagerHolder {
        private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    }

    /**
     * Key "" is the default hub used by requests without a Domain-Name header. All access locks on
     * this map.
     */
    private final Map<String, DomainNameHub> mDomainNameHub = new HashMap<>();
    private UrlParser mUrlParser;
    private final Interceptor mInterceptor;

    public static RetrofitUrlManager getInstance() {
        return RetrofitUrlManagerHolder.INSTANCE;
    }

    private RetrofitUrlManager() {
        setUrlParser(new DefaultUrlParser());
        mInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = processRequest(chain.request());
                // When the network is reachable the response cache is bypassed. Otherwise the
                // request keeps its own cache control.
                if (HttpUtils.isNetworkReachable()) {
                    return chain.proceed(request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build());
                }
                return chain.proceed(request);
            }
        };
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Added as an application interceptor, so it sees each call once, before retries and
        // redirects.
        return builder.addInterceptor(mInterceptor);
    }

    /**
     * 替换域名、添加固定请求头和公共参数；没有对应 {@link DomainNameHub} 的请求只去掉 Domain-Name 请求头
     */
    public Request processRequest(Request request) {
        Request.Builder builder = request.newBuilder();
        // Throws IllegalArgumentException when the header appears more than once.
        String domainName = obtainDomainNameFromHeaders(request);
        if (domainName == null) {
            domainName = DEFAULT_DOMAIN;
        } else {
            // The header only selects the hub and is never sent.
            builder.removeHeader(DOMAIN_NAME);
        }
        DomainNameHub domainNameHub = fetchDomain(domainName);
        if (domainNameHub == null) {
            // Without a hub the URL, body and headers stay as they were, minus the Domain-Name
            // header.
            return builder.build();
        }

        HttpUrl domainUrl = HttpUtils.checkUrl(domainNameHub.httpUrl);
        // The parser gets the hub's base URL and the original request URL.
        HttpUrl newUrl = mUrlParser.parseUrl(domainUrl, request.url());

        Map<String, Object> params = domainNameHub.getParams();
        if (params != null && params.size() > 0) {
            RequestBody body = request.body();
            // Query parameters are appended, so a key already in the URL ends up there twice.
            if ("GET".equals(request.method()) || body == null) {
                //公共参数放在url中
                HttpUrl.Builder urlBuilder = newUrl.newBuilder();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                newUrl = urlBuilder.build();
            } else if (body instanceof FormBody) {
                //表单提交: 公共参数在前，原参数在后
                FormBody.Builder formBuilder = new FormBody.Builder();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    formBuilder.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
                FormBody oldFormBody = (FormBody) body;
                for (int i = 0; i < oldFormBody.size(); i++) {
                    // addEncoded copies the original fields as already encoded. Only the common
                    // values are encoded by add.
                    formBuilder.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                }
                builder.method(request.method(), formBuilder.build());
            } else if (body instanceof MultipartBody) {
                //上传文件: 原来的部分在前，公共参数在后
                MultipartBody oldMultipartBody = (MultipartBody) body;
                // The rebuilt body is always multipart/form-data, whatever the original subtype
                // was, and it gets a new boundary.
                MultipartBody.Builder multipartBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (int i = 0; i < oldMultipartBody.size(); i++) {
                    multipartBuilder.addPart(oldMultipartBody.part(i));
                }
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    multipartBuilder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
                builder.method(request.method(), multipartBuilder.build());
            } else {
                //其它请求体(如json)保持不变，公共参数放在url中
                HttpUrl.Builder urlBuilder = newUrl.newBuilder();
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
                newUrl = urlBuilder.build();
            }
        }
        builder.url(newUrl);

        Map<String, Object> heads = domainNameHub.getHead();
        if (heads != null) {
            for (Map.Entry<String, Object> entry : heads.entrySet()) {
                // header() replaces any header of the same name the request already had.
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build();
    }

    public void putDomain(String domainName, DomainNameHub domainNameHub) {
        synchronized (mDomainNameHub) {
            mDomainNameHub.put(domainName, domainNameHub);
        }
    }

    public DomainNameHub fetchDomain(String domainName) {
        synchronized (mDomainNameHub) {
            return mDomainNameHub.get(domainName);
        }
    }

    public void setUrlParser(UrlParser parser) {
        this.mUrlParser = parser;
    }

    private String obtainDomainNameFromHeaders(Request request) {
        List<String> headers = request.headers(DOMAIN_NAME);
        if (headers == null || headers.size() == 0) {
            return null;
        }
        if (headers.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        }
        // Exactly one value exists at this point.
        return request.header(DOMAIN_NAME);
    }
}
