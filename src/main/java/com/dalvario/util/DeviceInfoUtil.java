/*
 * Builds a JSON object of device and location details: a stored token and coordinates from
 * PreferenceStore, the user agent from CacheUtil, and MAC, subscriber id and IMEI from
 * DensityUtil, plus a fixed platform value.
 */
package com.dalvario.util;

import android.content.Context;

import com.dalvario.dgq.base.DensityUtil;
import com.dalvario.dgq.util.PreferenceStore;

import org.json.JSONObject;

public class DeviceInfoUtil {

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject infoObject = new JSONObject();

        // All values are read before the first put. An exception while reading returns an empty
        // object, and one during the puts returns only the fields already added; a missing
        // preference becomes an empty string.
        try {
            String token = PreferenceStore.getInstance().get("yidun_token", "");
            String lat = PreferenceStore.getInstance().get("lat", "");
            String lng = PreferenceStore.getInstance().get("lng", "");
            String userAgent = CacheUtil.getUserAgent(context);
            String wifiMac = DensityUtil.getMacAddress();
            String imsi = DensityUtil.getSubscriberId();
            String imei = DensityUtil.getImei();
            infoObject.put("apdid_token", token);
            infoObject.put("user_agent", userAgent);
            infoObject.put("wifi_mac", wifiMac);
            infoObject.put("imsi", imsi);
            infoObject.put("imei", imei);
            infoObject.put("platform", "android");
            infoObject.put("lat", lat);
            infoObject.put("lng", lng);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return infoObject;
    }

}
