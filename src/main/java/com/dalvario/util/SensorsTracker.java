package com.dalvario.util;

import android.app.Activity;
import android.view.View;

import com.dalvario.base.BaseApp;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsTracker {

    /**
     * 点击埋点
     */
    public static void trackClick(String elementName, View... idViews) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("elementName", elementName);
            // Each view overwrites elementId, so only the last view's id is sent. A null view
            // sends -1, and no views sends no elementId.
            if (idViews != null && idViews.length > 0) {
                for (View view : idViews) {
                    if (view != null) {
                        properties.put("elementId", view.getId());
                    } else {
                        properties.put("elementId", -1);
                    }
                }
            }
            SensorsDataAPI.sharedInstance(BaseApp.getAppContext()).track("AppClickTrack", properties);
        } catch (Exception e) {
            // Tracking failures are reported as an exception event under elementName.
            trackException(e.toString(), elementName);
        }
    }

    /**
     * 浏览页面埋点
     *
     * @param viewName 页面中文名称
     * @param activity 页面的 activity
     */
    public static void trackScreen(String viewName, Activity activity) {
        try {
            JSONObject properties = new JSONObject();
            // The screen name is the activity's fully qualified class name.
            properties.put("$title", viewName)
                    .put("$screen_name", activity.getClass().getName());
            SensorsDataAPI.sharedInstance(BaseApp.getAppContext()).track("AppViewScreen", properties);
        } catch (Exception e) {
            trackException(e.toString(), viewName);
        }
    }

    /**
     * 事件埋点
     */
    public static void trackEvent(String eventName, JSONObject properties) {
        try {
            // A caller-supplied isLogin is kept. Otherwise it is added to the caller's own object,
            // which is changed in place. A null properties ends in the catch below.
            if (!properties.has("isLogin")) {
                properties.put("isLogin", BaseApp.isLogin());
            }
            SensorsDataAPI.sharedInstance(BaseApp.getAppContext()).track(eventName, properties);
        } catch (Exception e) {
            // Tracks through the SDK directly rather than through trackEvent, so a failing event
            // cannot recurse.
            try {
                JSONObject properties1 = new JSONObject();
                properties1.put("exception", e.toString());
                properties1.put("viewName", "神策异常：" + eventName);
                SensorsDataAPI.sharedInstance(BaseApp.getAppContext()).track("exceptionTrack", properties1);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * 无需参数的简单事件埋点
     */
    public static void trackSimpleEvent(String eventName) {
        trackEvent(eventName, new JSONObject());
    }

    /**
     * 异常捕获埋点
     * @param exception error描述
     * @param viewName  中文业务名 如：获取帖子首页异常
     */
    public static void trackException(String exception, String viewName) {
        try {
            JSONObject properties = new JSONObject();
            properties.put("exception", exception);
            properties.put("viewName", viewName);
            // Routed through trackEvent, so exception events also carry isLogin.
            trackEvent("exceptionTrack", properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
