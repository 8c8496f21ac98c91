/*
 * Sends HTTP requests described by an ApiConfig through one shared AsyncHttpClient and turns each
 * JSON reply into an ApiResult for a callback. sendRequest builds headers and parameters and
 * dispatches the request. parseResponse reads the status, message, data and token fields, stores
 * the token, and for cached requests writes the body to CacheManager. The response handlers act on
 * status codes 1401 and 1402 by logging the user out. Each dispatch and each reply posts a map to
 * a static Handler, which records sent and received byte counts through LocalDataManager.
 */
package com.dalvario.dgq.httpclient;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.dalvario.app.base.VersionUtil;
import com.dalvario.app.userManage.manager.UserManager;
import com.dalvario.app.util.SerializeUtil;
import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.dbmanager.LocalDataManager;
import com.dalvario.dgq.util.DateUtils;
import com.dalvario.dgq.util.FileUtils;
import com.dalvario.widget.LogoutActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.message.BufferedHeader;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONObject;

public class HttpRequest {
    static HttpRequest instance;
    @SuppressLint("HandlerLeak")
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 1:
                        //下载数据
                        HashMap<String, Object> headersMap = (HashMap<String, Object>) msg.obj;
                        Header[] headers = (Header[]) headersMap.get("header");
                        String url = (String) headersMap.get("url");
                        if (headers != null) {
                            for (int i = 0; i < headers.length; i++) {
                                BufferedHeader buffHeader = (BufferedHeader) headers[i];
                                if ("Content-Length".equals(buffHeader.getName())) {
                                    // The buffer holds the whole header line, so the text after
                                    // the colon is the value, e.g. "Content-Length: 512" gives "
                                    // 512", saved as received bytes with "0" sent.
                                    String response_content_length = (buffHeader.getBuffer().toString().split(":"))[1];
                                    LocalDataManager.getInstance(context).saveFlowRate("0",
                                            response_content_length, System.currentTimeMillis() + "",
                                            VersionUtil.getSignedDeviceId(),
                                            DensityUtil.getModel(),
                                            DensityUtil.getVersionName(),
                                            DensityUtil.getOsVersion(),
                                            DensityUtil.getChannel(context), 1,
                                            UserManager.getInstance().user.id + "", url);
                                    // Only the first Content-Length header is recorded; the return
                                    // leaves both the loop and the switch.
                                    return;
                                }
                            }
                        }
                        break;
                    case 2:
                        //上传数据
                        HashMap<String, Object> headersMap1 = (HashMap<String, Object>) msg.obj;
                        RequestParams headerarray = (RequestParams) headersMap1.get("requestParams");
                        String url1 = (String) headersMap1.get("url");
                        // The sent size is the length of the serialized RequestParams object, with
                        // 0 when serialization returns null.
                        byte[] by1 = SerializeUtil.serialize(headerarray);
                        int off = 0;
                        if (by1 != null) {
                            off = by1.length;
                        }
                        LocalDataManager.getInstance(context).saveFlowRate(off + "",
                                "0", System.currentTimeMillis() + "",
                                VersionUtil.getSignedDeviceId(),
                                DensityUtil.getModel(),
                                DensityUtil.getVersionName(), DensityUtil.getOsVersion(),
                                DensityUtil.getChannel(context), 1,
                                UserManager.getInstance().user.id + "", url1);
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    };
    private static AsyncHttpClient client;
    /**
     * This timeout is shared by every request: requestWithCache sets it to 30000, and that value
     * then applies to any later request without a retry count.
     */
    private static int timeout = AsyncHttpClient.DEFAULT_SOCKET_TIMEOUT;

    static {
        // Every request reuses this one client; the arguments turn off the no-response workaround
        // and set 80 and 443 as the HTTP and HTTPS ports.
        client = new AsyncHttpClient(false, 80, 443);
    }

    private static Context context = BaseApp.getAppContext();

    /**
     * 返回此类的单利模式
     */
    private static HttpRequest getInstance() {
        if (instance == null) {
            instance = new HttpRequest();
        }
        return instance;
    }

    /**
     * 发送一个带缓存的请求
     */
    public static void requestWithCache(final ApiConfig config,
                                        final ExtendedResponseCallback callback) {
        // The key is the request path, the same key parseResponse stores successful bodies under.
        final String cached = CacheManager.getInstance().get(
                config.getRequestPath());
        // When offline with a cached copy the callback gets it through onFinish, yet the request
        // below is still sent, so the same callback can later get onFailure as well.
        if (!DensityUtil.isNetworkConnected() && cached != null) {
            callback.onFinish(0, "无网缓存获取成功", cached);
        }

        timeout = 30000;
        sendRequest(config, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // With a cached copy, onStart hands it over through onProgress before the network
                // reply arrives, so stale data can be shown first.
                if (cached != null) {
                    callback.onProgress(0, "有网缓存获取成功", cached);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                // The failure body is parsed with cache false, so an error reply is never stored.
                ApiResult result = parseResponse(config, responseBody, false);
                callback.onFailure(result.getCode(), result.getMessage(),
                        result.getData());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("header", headers);
                map.put("url", config.getBaseUrl());
                Message message = new Message();
                message.what = 1;
                message.obj = map;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Parsing with cache true stores the body only when the status field is 0 and the
                // data field is non-empty.
                ApiResult result = parseResponse(config, responseBody, true);
                // The status field in the JSON decides the path, not the HTTP status: a 200 reply
                // whose field is non-zero goes to onFailure.
                if (result.getCode() == 0) {
                    callback.onSuccess(result.getCode(), result.getMessage(),
                            result.getData());
                } else {
                    callback.onFailure(result.getCode(), result.getMessage(),
                            result.getData());
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("header", headers);
                map.put("url", config.getBaseUrl());
                Message message = new Message();
                message.what = 1;
                message.obj = map;
                handler.sendMessage(message);
            }
        });
    }

    /**
     * 发送一个http请求
     */
    public static void request(final ApiConfig config,
                               final ResponseCallback callback) {
        // Offline, the call ends at once with code -500 and empty data; nothing is sent and no
        // traffic message is posted.
        if (!DensityUtil.isNetworkConnected()) {
            callback.onFailure(-500, "网络请求失败", "");
            return;
        }
        sendRequest(config, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable error) {
                ApiResult result = parseResponse(config, responseBody, false);
                // Code 1401 always logs out and appends the URL, body and a timestamp to the
                // logout log. Code 1402 does this only while logged in, and also opens
                // LogoutActivity titled with the server message.
                if (result.getCode() == 1401) {
                    BaseApp.userBaseInfos.logout2();
                    FileUtils.writeLogAsync("下线原因：1401_" + config.getBaseUrl() + config.getBody() + "\n" + DateUtils.compactTimestamp(), null, "jjb_logout.log", true, true);
                } else if (result.getCode() == 1402) {
                    if (BaseApp.isLogin()) {
                        BaseApp.userBaseInfos.logout2();
                        FileUtils.writeLogAsync("下线原因：1402_" + config.getBaseUrl() + config.getBody() + "\n" + DateUtils.compactTimestamp(), null, "jjb_logout.log", true, true);

                        Intent intent = new Intent(context, LogoutActivity.class);
                        // The stored context is the application context, not an activity, so
                        // starting an activity from it needs FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("TITLE", result.getMessage());
                        context.startActivity(intent);
                    }
                }
                callback.onFailure(result.getCode(), result.getMessage(),
                        result.getData());
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("header", headers);
                map.put("url", config.getBaseUrl());
                Message message = new Message();
                message.obj = map;
                message.what = 1;
                handler.sendMessage(message);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                ApiResult result = parseResponse(config, responseBody, false);
                if (result.getCode() == 0) {
                    callback.onSuccess(result.getCode(), result.getMessage(),
                            result.getData());
                } else {
                    if (result.getCode() == 1401) {
                        BaseApp.userBaseInfos.logout2();
                        FileUtils.writeLogAsync("下线原因：1401_" + config.getBaseUrl() + config.getBody() + "\n" + DateUtils.compactTimestamp(), null, "jjb_logout.log", true, true);
                    } else if (result.getCode() == 1402) {
                        // Unlike the failure path, this path writes the 1402 log line before the
                        // login check, so it is written even when already logged out.
                        FileUtils.writeLogAsync("下线原因：1402_" + config.getBaseUrl() + config.getBody() + "\n" + DateUtils.compactTimestamp(), null, "jjb_logout.log", true, true);
                        if (BaseApp.isLogin()) {
                            BaseApp.userBaseInfos.logout2();
                            Intent intent = new Intent(context,
                                    LogoutActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("TITLE", result.getMessage());
                            context.startActivity(intent);
                        }
                    }
                    // The callback still gets onFailure after any logout, so callers see every
                    // non-zero code.
                    callback.onFailure(result.getCode(), result.getMessage(),
                            result.getData());
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("header", headers);
                map.put("url", config.getBaseUrl());
                Message message = new Message();
                message.obj = map;
                message.what = 1;
                handler.sendMessage(message);
            }
        });

    }

    private static ApiResult parseResponse(ApiConfig config, byte[] bytes,
                                           boolean cache) {
        ApiResult result = new ApiResult();
        // These defaults are what the caller gets when the body is null or parsing fails before
        // the fields are read.
        int code = -500;
        String message = "网络加载失败,请点击重试";
        String extra = null;
        String data = "";
        if (bytes != null || cache) {
            try {
                ByteArrayInputStream inputStream = new ByteArrayInputStream(
                        bytes);
                String source = StreamUtil.readStreamText(inputStream, false);
                // data is set to the raw body before JSON parsing, so callers still get the text
                // when it is not valid JSON.
                data = source;
                JSONObject object = new JSONObject(source);
                code = object.getInt(config.getStatusKey());
                // getInt and getString throw when a key is missing. Example: a reply with the
                // status key but no message key keeps the parsed code, while the catch replaces
                // the message with "数据加载失败".
                message = object.getString(config.getMsgKey());
                String content = object.getString(config.getDataKey());
                // optString yields an empty string when the token key is absent, so only a
                // non-empty token replaces the app's stored token.
                extra = object.optString(config.getTokenKey());
                if (!TextUtil.isEmpty(extra)) {
                    BaseApp.getInstance().setToken(extra);
                }
                if (cache && code == 0 && content != null
                        && !content.equals("")) {
                    CacheManager cacheManager = CacheManager.getInstance();
                    cacheManager.put(config.getRequestPath(), source);
                }

            } catch (Exception e) {
                e.printStackTrace();
                message = "数据加载失败";
            }
        }

        result.setCode(code);
        result.setMessage(message);
        result.setData(data);
        result.setExtra(extra);

        return result;
    }

    /**
     * Copies the config headers into HeaderEntry objects and the parameters into RequestParams,
     * sets the timeouts and dispatches the request. It then posts a what 2 message so the handler
     * can record the upload size.
     */
    private static void sendRequest(ApiConfig config, AsyncHttpResponseHandler handler) {
        Map<String, Object> headers = config.getHeaders();
        String requestMethod = config.getRequestMethod();
        int count = 0;
        HeaderEntry[] headersArray = new HeaderEntry[]{};
        try {

            // If getHeaders returns null this line throws before headersArray is replaced, so the
            // request goes out with the empty array set above.
            headersArray = new HeaderEntry[headers.entrySet().size()];
            Iterator<Entry<String, Object>> iterator1 = headers.entrySet()
                    .iterator();
            while (iterator1.hasNext()) {
                headersArray[count] = getInstance().new HeaderEntry();
                Entry<String, Object> headersEntry = iterator1.next();
                headersArray[count].setName(headersEntry.getKey());
                // A null header value is sent as an empty string; other values are turned to text
                // by concatenation.
                if (headersEntry.getValue() == null) {
                    headersArray[count].setValue("");
                } else {
                    headersArray[count].setValue("" + headersEntry.getValue());
                }
                count++;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, Object> params = config.getParams();
        RequestParams requestParams = new RequestParams();
        Iterator<Entry<String, Object>> iterator = params.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<String, Object> entry = iterator.next();
            // Every parameter value becomes text by concatenation, so a null value is sent as the
            // text "null".
            requestParams.put(entry.getKey(), "" + entry.getValue());
        }

        // The retry count is used as a timeout in seconds, e.g. 15 gives 15000 ms. Requests
        // without a retry count use the shared timeout again.
        if (config.getRetryCount() > 0) {
            client.setTimeout(1000 * config.getRetryCount());
            client.setConnectTimeout(1000 * config.getRetryCount());
        } else {
            client.setTimeout(timeout);
        }
        // Only null or exactly "post" sends a POST, with a null content type; any other value,
        // including "POST", sends a GET.
        if (requestMethod == null || requestMethod.equals("post")) { // 使用post请求
            client.post(context, config.getBaseUrl(), headersArray, requestParams, null, handler);
        } else {
            //使用get请求
            client.get(context, config.getBaseUrl(), headersArray,
                    requestParams, handler);
        }
        // The message is posted after dispatch. The handler reads only "requestParams" and "url"
        // from the map; "headersArray" is stored but not read there.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("headersArray", headersArray);
        map.put("requestParams", requestParams);
        map.put("url", config.getBaseUrl());
        Message message = new Message();
        message.what = 2;
        message.obj = map;
        HttpRequest.handler.sendMessage(message);

    }

    /**
     * A settable Header for the outgoing request. It is an inner class, so each instance needs an
     * HttpRequest; getElements returns an empty array rather than parsing the value.
     */
    class HeaderEntry implements Header {
        //http请求头
        private String name;
        private String value;

        public void setValue(String value) {
            this.value = value;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getValue() {
            return value;
        }

        @Override
        public HeaderElement[] getElements() throws ParseException {
            return new HeaderElement[]{};
        }

    }

}
