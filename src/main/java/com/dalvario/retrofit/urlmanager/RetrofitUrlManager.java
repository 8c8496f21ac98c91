/*
 * Rewrites each outgoing OkHttp request whose Domain-Name header names a registered DomainNameHub.
 * The URL is rebased onto that hub's address, and common device and user parameters are merged
 * into the query or body. Client headers are added, together with an MD5 signature over the
 * headers and parameters. One instance, from getInstance, owns the hub map, the URL parser and a
 * single interceptor, which with() installs on a client builder; hubs must be registered with
 * putDomain before matching requests run. The interceptor also chooses network or cache by
 * connectivity and rewrites Cache-Control on the response. Requests with no Domain-Name header, or
 * an unregistered name, are returned unchanged.
 */
package com.dalvario.retrofit.urlmanager;

import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.base.VersionUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.SignatureUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.device.util.DeviceIdentityUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.DigestUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.retrofit.DomainNameHub;
import com.dalvario.retrofit.parser.DefaultUrlParser;
import com.dalvario.retrofit.parser.UrlParser;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Request.Builder;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 配置全局 {@link DomainNameHub}、{@link UrlParser} 的管理类
 *
 */
public class RetrofitUrlManager {
    private static final String TAG = "RetrofitUrlManager";
    //用于识别header
    public static final String DOMAIN_NAME_HEADER = "Domain-Name: ";
    public static final String HAS_USER_PARAMETERS_HEADER = "Has-User-Parameters: true";
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");

    /**
     * Set once in the static block: true only if OkHttp classes can be loaded; the constructor
     * refuses to run without them.
     */
    private static final boolean DEPENDENCY_OKHTTP;

    /**
     * Header name looked up in processRequest to select a DomainNameHub.
     */
    private static final String DOMAIN_NAME = "Domain-Name";
    public static final String HAS_USER_PARAMETERS = "Has-User-Parameters";

    //存储公共参数
    private final PreferenceStore spUtil = PreferenceStore.getInstance();

    static {
        boolean hasOkhttp;
        try {
            // Class.forName is only a probe; a missing OkHttp leaves the flag false instead of
            // failing class initialization.
            Class.forName("okhttp3.OkHttpClient");
            hasOkhttp = true;
        } catch (ClassNotFoundException e) {
            hasOkhttp = false;
        }

        DEPENDENCY_OKHTTP = hasOkhttp;
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class RetrofitUrlManagerHolder {
        private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();
    }

    /**
     * Maps a domain name to its hub; putDomain writes under a lock on this map, while fetchDomain
     * reads without one.
     */
    private final Map<String, DomainNameHub> mDomainNameHub = new HashMap<>();
    private UrlParser mUrlParser;
    private final Interceptor mInterceptor;

    public static final RetrofitUrlManager getInstance() {
        return RetrofitUrlManagerHolder.INSTANCE;
    }

    /**
     * Installs DefaultUrlParser and builds the only interceptor; setUrlParser can swap the parser
     * later, because the interceptor reads mUrlParser on each request.
     */
    private RetrofitUrlManager() {
        if (!DEPENDENCY_OKHTTP) {
            throw new IllegalStateException("Must be dependency Okhttp");
        } else {
            setUrlParser(new DefaultUrlParser());
        }
        mInterceptor =  new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                // Routing, parameters and signature are applied first, so the cache policy below
                // wraps the already rewritten request.
                Request request = processRequest(chain.request());
                Builder builders = request.newBuilder();
                Response response;
                // With a network, the request is forced to the network and gets an apikey header.
                // Without one, it is forced to the cache, and OkHttp answers with a 504 response
                // when nothing is cached.
                if (Utils.isNetworkReachable()) {
                    response = chain.proceed(builders.addHeader("apikey", "YOUR_API_KEY")
                            .cacheControl(CacheControl.FORCE_NETWORK)
                            .build());
                } else {
                    response = chain.proceed(builders.cacheControl(CacheControl.FORCE_CACHE).build());
                }
                if (Utils.isNetworkReachable()) {
                    //有网络时 设置缓存超时时间60秒
                    int maxAge = 60;
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .build();
                } else {
                    //无网络时，设置超时为1天
                    int maxStale = 60 * 60 * 24;
                    return response.newBuilder()
                            .removeHeader("Pragma")
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .build();
                }
            }
        };
    }

    /**
     * 只有使用 okhttp 作为 {@link Call.Factory} 和 {@link WebSocket.Factory} 才能使用 {@link RetrofitUrlManager#with(OkHttpClient.Builder)}
     *
     * @see RetrofitUrlManager#with(OkHttpClient.Builder)
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        // Adds the interceptor as an application interceptor; each client builder whose requests
        // should be routed and signed must pass through here.
        return builder.addInterceptor(mInterceptor);
    }

    /**
     * Returns the original request when no hub matches. Otherwise it rebases the URL through
     * mUrlParser, merges common parameters into the query for GET or into the body (form,
     * multipart, JSON or empty), and adds client headers plus Signature, Authorization and
     * SIGN-HOST. queryMap collects the common parameters, and for GET, form and JSON requests the
     * original ones too; it then feeds the signature.
     */
    public Request processRequest(Request request) {
        Builder builder = request.newBuilder();

        // More than one Domain-Name header throws IllegalArgumentException.
        String domainName = obtainDomainNameFromHeaders(request);

        DomainNameHub domainNameHub = null;
        if (!TextUtil.isEmpty(domainName)) {
            domainNameHub = fetchDomain(domainName);
            // The removal only affects requests rebuilt from this builder; for an unregistered
            // name the original request, header included, is returned.
            builder.removeHeader(DOMAIN_NAME);
        }

        if (null != domainNameHub) {
            // A hub URL that cannot be parsed throws InvalidUrlException here, and it escapes the
            // interceptor as a runtime exception.
            HttpUrl domainUrl = Utils.checkUrl(domainNameHub.httpUrl);
            HttpUrl oldUrl = request.url();
            // mUrlParser decides how the hub address and the request URL combine; every branch
            // below sends to this newUrl.
            HttpUrl newUrl = mUrlParser.parseUrl(domainUrl, oldUrl);

            //判断是否添加用户参数
                Map<String, Object> queryMap = new HashMap<>();

                //替换重现生成新的request
                Request request2;

                //获取请求参数方式
                String method = request.method();

                // Extra device fields are added only when the header parses as true;
                // Boolean.parseBoolean treats anything but a case-insensitive "true" as false, and
                // duplicate headers throw.
                boolean hasUserParameters = getUserparamsHeaders(request);
                //删除header中是否含有用户参数
                if (hasUserParameters) {
                    builder.removeHeader(HAS_USER_PARAMETERS);
                    //设备信息
                    queryMap.put("device_token", BaseApp.userBaseInfos.deviceInfo);
                    queryMap.put("imsi", DeviceIdentityUtil.getImsi());
                    queryMap.put("brand", DensityUtil.getBrand());
                    queryMap.put("resolution", DensityUtil.getResolution());
                    queryMap.put("mac", DensityUtil.getMacAddress());
                    queryMap.put("imei", DensityUtil.getImei());
                    queryMap.put("device_id", DensityUtil.getImei());
                    queryMap.put("os_version", DensityUtil.getOsVersion());
                    queryMap.put("model", DensityUtil.getModel());
                    queryMap.put("platform", "android");
                    queryMap.put("current_ver", VersionUtil.getVersionName());//当前app版本
                }

                // 设备编号
                queryMap.put("device", BaseApp.userBaseInfos.deviceInfo);
                // 系统版本号
                queryMap.put("system_version", DensityUtil.getVersionName());
                // 渠道号
                queryMap.put("channel", DensityUtil.getChannel(BaseApp.getAppContext()));
                // 用户id
                queryMap.put("jid", UserManager.getInstance().user.jjbUid);
                // 应用版本
                queryMap.put("version", DensityUtil.getVersionName());
                // 签名字符串
                queryMap.put("signatureCode", SignatureUtil.getSignature(BaseApp.getAppContext()));

                //header中附带的随机数
                String requestTime = DateUtils.randomizedUnixTime();
                //请求body中封装的请求参数
                Set<Entry<String, Object>> entrySets = queryMap.entrySet();
                // For GET, each common parameter is appended to the query. Afterwards, every query
                // parameter of the final URL, including ones already present, is copied into
                // queryMap so it is signed.
                if ("GET".equals(method)) {//如果为get请求
                    HttpUrl.Builder urlBuilder = newUrl.newBuilder();
                    for (Entry<String, Object> entryset : entrySets) {
                        // The same builder keeps accumulating, so the last build holds all
                        // appended parameters.
                        newUrl = urlBuilder.addQueryParameter(entryset.getKey(), String.valueOf(entryset.getValue())).build();
                    }

                    // The original GET keeps its method and headers; only the URL is replaced.
                    request2 = builder.url(newUrl).build();

                    //将请求参数加入签名参数
                    Set<String> parameterNames = newUrl.queryParameterNames();
                    if (parameterNames != null && parameterNames.size() > 0) {
                        for (String key : parameterNames) {
                            // Appending "" turns a valueless parameter into text, so "?flag" is
                            // signed as flag=null.
                            queryMap.put(key, newUrl.queryParameter(key) + "");
                        }
                    }

                } else if (request.body() instanceof FormBody) {
                    //如果参数类型为表单提交          
                    FormBody.Builder newFormBody = formBodyAddRequestData(queryMap);
                    // Common parameters come first in the new body, then the original fields in
                    // order. Original fields are copied in encoded form, while queryMap receives
                    // their decoded values for signing. An original field sharing a common
                    // parameter's name is sent twice, and its own value replaces the common one in
                    // queryMap.
                    FormBody oldFormBody = (FormBody) request.body();
                    for (int i = 0; i < oldFormBody.size(); i++) {
                        //用户原始参数
                        newFormBody.addEncoded(oldFormBody.encodedName(i), oldFormBody.encodedValue(i));
                        queryMap.put(oldFormBody.name(i), oldFormBody.value(i));
                    }
                    // formToRequest always uses POST.
                    request2 = formToRequest(newFormBody, builder, newUrl);
                    
                } else if (request.body() instanceof MultipartBody) {
                    // 参数类型为上传文件
                    MultipartBody oldMultipartBody = (MultipartBody) request.body();
                    //添加参数类型
                    MultipartBody.Builder newMultipartBodyBuilder = new MultipartBody.Builder();
                    // The new body is always multipart/form-data whatever the original subtype.
                    // Original parts are copied first, and common parameters are then appended as
                    // text parts.
                    newMultipartBodyBuilder.setType(MultipartBody.FORM);
                    //添加本次请求的参信息
                    int size = oldMultipartBody.parts().size();
                    //用户原始参数

                    for (int i = 0; i < size; i++) {
                        newMultipartBodyBuilder.addPart(oldMultipartBody.part(i));
                    }
                    //表单添加
                    Set<String> keySet2 = queryMap.keySet();
                    for (String key : keySet2) {
                        // Only the common parameters are in queryMap here, so the original parts
                        // do not enter the signature.
                        newMultipartBodyBuilder.addFormDataPart(key, String.valueOf(queryMap.get(key)));
                    }
                    MultipartBody newMultipartBody = newMultipartBodyBuilder.build();
                    // The original method is kept with the rebuilt multipart body.
                    request2 = request.newBuilder()
                            .url(newUrl)
                            .method(request.method(), newMultipartBody)
                            .build();
                } else {
                    // Any other body, including JSON or none at all, is read as text; bodyToString
                    // gives an empty string for a null body.
                    String oldFormBodyString = bodyToString(request.body());
                    
                    //如果参数为json
                    if (!TextUtil.isEmpty(oldFormBodyString)) {
                        //参数转化为map
                        FormBody.Builder newFormBody = formBodyAddRequestData(queryMap);
                       
                        // Gson maps JSON numbers in a HashMap to Double; an integer is taken as
                        // written, so 5 is sent and signed as "5", not "5.0".
                        Map<String, Object> keyValues = JsonUtil2.getGson().fromJson(oldFormBodyString, HashMap.class);
                        JsonObject written = JsonUtil2.getGson().fromJson(oldFormBodyString, JsonObject.class);
                        //添加到请求体中
                        Set<String> keySet = keyValues.keySet();
                        if (keySet != null && keySet.size() > 0) {
                            for (String key : keySet) {
                                Object value = keyValues.get(key);
                                // The regex accepts only an optional minus and digits. So 5 is
                                // sent as "5", while 5.5 stays the Double 5.5 and 1e3 becomes
                                // "1000.0".
                                if (value instanceof Double && written.get(key).getAsString().matches("-?[0-9]+")) {
                                    value = written.get(key).getAsString();
                                }
                                //原有参数
                                newFormBody.add(key, String.valueOf(value));
                                // queryMap gets the same string as the body, so the signed value
                                // matches the sent one.
                                queryMap.put(key, String.valueOf(value));
                            }
                        }

                        request2 = formToRequest(newFormBody, builder, newUrl);
                    } else {
                        //如果参数为空则添加默认请求参数
                        FormBody.Builder newFormBody = formBodyAddRequestData(queryMap);
                        // With no JSON content, only the common parameters are posted.
                        request2 = formToRequest(newFormBody, builder, newUrl);
                    }
                 
                }
                //最终请求
                Builder finalRequestBuilder = request2.newBuilder();

                //添加header
                Map<String, Object> headerMap = new HashMap<>();
                // These headers are both sent and signed. Userid, Logintime and Checkcode are read
                // from PreferenceStore under key names given by the hub, and default to empty.
                headerMap.put("Clientinfo", domainNameHub.clientInfo);
                headerMap.put("Clientversion", DensityUtil.getVersionName());
                headerMap.put("Devicetype", "3");
                headerMap.put("Requesttime", requestTime);//随机数
                headerMap.put("Devicetoken", BaseApp.userBaseInfos.deviceInfo);
                headerMap.put("Isdebug", "0");
                headerMap.put("Userid", spUtil.getStringValue(domainNameHub.userid, ""));
                headerMap.put("Logintime", spUtil.get(domainNameHub.logintime, ""));
                headerMap.put("Checkcode", spUtil.get(domainNameHub.checkcode, ""));
                Set<Entry<String, Object>> headerMapSet = headerMap.entrySet();
                for (Entry<String, Object> entryset : headerMapSet) {
                    finalRequestBuilder.addHeader(entryset.getKey(), String.valueOf(entryset.getValue()));
                }

              //计算签名
                headerMap.putAll(queryMap);
                
                //请求URL
                String url = DigestUtil.getHostFromUrl(newUrl.toString());
                // The signed map holds the headers above, then queryMap (a parameter with a
                // header's name replaces it), then link. link is the host string from newUrl; it
                // is sent only as SIGN-HOST, not as a parameter.
                headerMap.put("link", url);
                // Signed with the hub's secretKey. Authorization carries whatever token BaseApp
                // holds, which the response converter updates from server replies.
                String signment = getSignature(headerMap, domainNameHub.secretKey);
                finalRequestBuilder.addHeader("Signature", signment);
                finalRequestBuilder.addHeader("Authorization", "Bearer "+ BaseApp.getInstance().getToken());

                // 请求签名域名host
                finalRequestBuilder.addHeader("SIGN-HOST",url);
            
                // Replaces the local request, so the caller receives the fully rewritten one.
                request =  finalRequestBuilder.build();
         
        }
        return request;
    }

    /**
     * Each value goes through String.valueOf, so null becomes "null". addEncoded keeps an existing
     * percent-escape instead of encoding it again.
     */
    public FormBody.Builder formBodyAddRequestData(Map<String, Object> requestDataMap) {
        FormBody.Builder newFormBody = new FormBody.Builder();
        Set<String> keySet = requestDataMap.keySet();
        for (String key : keySet) {
            newFormBody.addEncoded(key, String.valueOf(requestDataMap.get(key)));
        }
        return newFormBody;
    }

    /**
     * Always posts the built form to newUrl on the given builder, which still carries the original
     * headers minus any removed earlier.
     */
    public Request formToRequest(FormBody.Builder newFormBodyBuilder, Builder builder, HttpUrl newUrl) {
        FormBody newFormBody = newFormBodyBuilder.build();
        return builder.post(newFormBody).url(newUrl).build();
    }

    /**
     * Registers or replaces the hub for a name; later requests with that Domain-Name header pick
     * it up.
     */
    public void putDomain(String domainName, DomainNameHub domainNameHub) {
        synchronized (mDomainNameHub) {
            mDomainNameHub.put(domainName, domainNameHub);
        }
    }

    /**
     * Returns null for an unregistered name, and processRequest then leaves the request unchanged.
     */
    public DomainNameHub fetchDomain(String domainName) {
        return mDomainNameHub.get(domainName);
    }

    public void setUrlParser(UrlParser parser) {
        this.mUrlParser = parser;
    }

    /**
     * 从 {@link Headers} 中获取 {@link #DOMAIN_NAME}
     *
     * @param request {@link Request}
     * @return {@link #DOMAIN_NAME}
     */
    private String obtainDomainNameFromHeaders(Request request) {
        // No header gives null, two or more throw, and exactly one is returned as its value.
        List<String> headers = request.headers(DOMAIN_NAME);
        if (headers == null || headers.size() == 0) {
            return null;
        }
        if (headers.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        }

        return request.header(DOMAIN_NAME);
    }

    /**
     * 判断是否添加用户参数
     *
     * @param request
     * @return
     */
    private boolean getUserparamsHeaders(Request request) {
        // An absent header means false, and more than one throws IllegalArgumentException.
        List<String> headers = request.headers(HAS_USER_PARAMETERS);
        if (headers == null || headers.size() == 0) {
            return false;
        }
        if (headers.size() > 1) {
            throw new IllegalArgumentException("Only one Domain-Name in the headers");
        }
        String userparamsheader = request.header(HAS_USER_PARAMETERS);
        return Boolean.parseBoolean(userparamsheader);
    }

    /**
     * 得到签名
     *
     * @param tmps 参数
     * @return 返回签名
     */
    private static String getSignature(Map<String, Object> tmps, String clientKey) {
        // Each entry becomes "key=value" by string concatenation, so a null value reads "null".
        // The secret key is added as one more bare string, and the list is sorted as plain strings
        // and joined with no separator before MD5. Example: {b=2, a=1} with key k sorts to a=1,
        // b=2, k and hashes "a=1b=2k".
        List<String> list = new ArrayList<String>();
        String result = "";
        Set<Entry<String, Object>> entryset = tmps.entrySet();
        for (Entry<String, Object> entry : entryset) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }
        list.add(clientKey);
        Collections.sort(list);

        for (String str : list) {
            result += str;
        }

        return DigestUtil.getMd5(result);
    }

    /**
     * Writes the body into an in-memory buffer and decodes it as UTF-8; a null body yields an
     * empty string.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final RequestBody copy = request;
            final Buffer buffer = new Buffer();
            if (copy != null)
                copy.writeTo(buffer);
            else
                return "";
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }
}
