/*
 * Static helpers: one reads the device phone number, others pull values out of URL query strings,
 * and others read the cached userinit JSON from PreferenceStore for the grab popup URL and the
 * activity bubble. getUserAgent builds an ASCII-only user agent string. Every method either
 * returns a fallback value or null instead of throwing.
 */
package com.dalvario.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.dalvario.common.rxutil2.rxpermissions.RxPermissionsUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.jjbHome.model.ActivityBubble;
import com.dalvario.dgq.util.PreferenceStore;
import com.tencent.smtt.sdk.WebSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONObject;

public class CacheUtil {

    private static String cachedValue;

    /**
     * Returns an empty string when the storage and phone permissions are not granted or the lookup
     * throws; otherwise it strips "+86", spaces and hyphens, so "+86 123-456" becomes "123456".
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber = "";
        if (RxPermissionsUtil.checkStorageAndPhonePermission(context)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                phoneNumber = telephonyManager.getLine1Number();
                try {
                    if (!TextUtil.isEmpty(phoneNumber))
                        phoneNumber = phoneNumber.replace("+86", "").replace(" ", "").replace("-", "");
                } catch (Exception ex) {
                }
            } catch (Exception ex) {
            }
        }

        return phoneNumber;
    }

    public static String getQueryParam(String url,String paramName){
        Uri uri=Uri.parse(url);
        String value = uri.getQueryParameter(paramName);
        if(TextUtil.isEmpty(value)){
            value="none";
        }
        return value;

    }

    public static String getDecodedQueryParam(String url,String paramName){
        Uri uri=Uri.parse(url);
        // getBooleanQueryParameter is false when the parameter is missing or its value is "false"
        // or "0", so a parameter set to "0" also yields null here.
        if (uri.getBooleanQueryParameter(paramName, false)) {
            String facefeeFrom =uri.getQueryParameter(paramName);//需要decode操作
            facefeeFrom = facefeeFrom.trim();
            try {
                // getQueryParameter has already decoded the value once, so this is a second
                // decoding; "%2520" in the URL becomes "%20" and then a space.
                facefeeFrom = URLDecoder.decode(facefeeFrom, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A parameter that is present but empty, or that only held spaces before trim, comes
            // back as "none", while an absent one gives null.
            if(TextUtil.isEmpty(facefeeFrom)){
                facefeeFrom="none";
            }
            return facefeeFrom;
        }else {
            return null;
        }
    }



    public static boolean hasBooleanQueryParam(String url,String paramName) {

        Uri uri=Uri.parse(url);
        return uri.getBooleanQueryParameter(paramName, false);

    }

    /**
     * Returns grab_url only when the cached results object has grab_is_show_popup set to true;
     * with no cache, no results or the flag false, it returns null.
     */
    public static String getGrabUrl() {
        String json = PreferenceStore.getInstance().get("userinit", "");
        if (!TextUtil.isEmpty(json)) {
            JSONObject results = JsonUtil2.getJsonObject(json,"results");
            if(results!=null){
                if(results.optBoolean("grab_is_show_popup")) {
                    return results.optString("grab_url");
                }
            }
        }
        return null;
    }

    /**
     * userInit 活动气泡
     *
     * @return
     */
    public static ActivityBubble getActivityBubble() {
        String json = PreferenceStore.getInstance().get("userinit", "");
        if (!TextUtil.isEmpty(json)) {
            JSONObject results = JsonUtil2.getJsonObject(json, "results");
            if (results != null) {
                // optJSONObject gives null when activity_bubble is missing; that null is passed
                // straight to parseObject.
                JSONObject acitibubble = results.optJSONObject("activity_bubble");
                return JsonUtil2.parseObject(acitibubble, ActivityBubble.class);
            }
        }
        return null;
    }


    /**
     * 获取UserAgent
     * 优先取WebSettings默认UA，失败或低版本时取http.agent
     *
     * @return UA
     */
    public static String getUserAgent(Context context) {
        try {
            String userAgent = "";

            // Below API 17 and when the WebSettings call from the Tencent SDK throws, the
            // http.agent system property is used instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                try {
                    userAgent = WebSettings.getDefaultUserAgent(context);
                } catch (Exception e) {
                    userAgent = System.getProperty("http.agent");
                }
            } else {
                userAgent = System.getProperty("http.agent");
            }
            if (!TextUtil.isEmpty(userAgent)) {
                StringBuffer sb = new StringBuffer();
                int len = userAgent.length();
                for (int i = 0; i < len; i++) {
                    char c = userAgent.charAt(i);
                    if (c > 31 && c < 127) {
                        sb.append(c);
                    } else {
                        //控制字符或非ASCII字符转换为十六进制“\\u”码值
                        sb.append(String.format("\\u%04x", (int) c));
                    }
                }
                return sb.toString();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the agent is null or empty, or when anything above throws.
        return "no_user_agent";
    }


}
