package com.dalvario.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson 解析工具，解析失败时返回 null
 */
public class JsonUtil {

    private static Gson gson;

    /**
     * One shared Gson. A Gson instance can be used from several threads.
     */
    public static synchronized Gson getGsonInstence() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    public static <T> T getAllData(String json, Class<T> clazz) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        // Only syntax errors are turned into null.
        try {
            return getGsonInstence().fromJson(json, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T getAllData(JSONObject json, Class<T> clazz) {
        if (json == null) {
            return null;
        }
        // Goes through text, so the object is parsed again.
        return getAllData(json.toString(), clazz);
    }

    public static String getJson(Object object) {
        // A null object gives the text "null".
        return getGsonInstence().toJson(object);
    }

    /**
     * 取 json 文本中 key 对应的对象；文本不是对象或 key 不是对象时返回 null
     */
    public static JSONObject getJsonObject(String json, String key) {
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        try {
            // optJSONObject gives null when the key is absent or its value is not an object.
            return new JSONObject(json).optJSONObject(key);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
