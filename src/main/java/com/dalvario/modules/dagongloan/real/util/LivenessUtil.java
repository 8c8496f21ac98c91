package com.dalvario.modules.dagongloan.real.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 人脸识别(Megvii)用的设备标识: 首次生成一个 UUID 存起来, 以后都用它向授权服务器取 licence
 */
public class LivenessUtil {
    private static final String PREFS = "dgd_liveness";
    private static final String KEY_UUID = "uuid";

    /**
     * The first call stores a new UUID and every later call returns that same value. apply()
     * writes to disk in the background, but the in-memory prefs hold the value at once.
     */
    public static String getUuid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
