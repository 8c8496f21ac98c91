package com.dalvario.dgq.httpclient;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 接口数据解析工具(Gson + org.json)
 * <p>
 * 传入的 json 可以是 String、JSONObject、JSONArray，或其它可由 Gson 转成 json 的对象。
 * 服务器返回的外壳为 {errorCode, errorStr, results, extraInfo, endMark}：
 * 解析对象/列表时，若传入的是带 "results" 的外壳，则解析其 "results"；
 * 按 key 取值的方法取的是传入对象第一层的 key。
 */
public class JsonUtil2 {

    /**
     * 外壳中数据所在的 key
     */
    public static final String RESULTS = "results";

    private static Gson gson;

    public static Gson getGson() {
        // Not synchronized: concurrent first calls may each create one, and the last assignment
        // wins.
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 对象转 json 字符串；JSONObject/JSONArray 直接输出其文本
     */
    public static String toJson(Object object) {
        // Passed to Gson, these would come out as their internal fields instead of their JSON
        // text.
        if (object instanceof JSONObject || object instanceof JSONArray) {
            return object.toString();
        }
        return getGson().toJson(object);
    }

    /**
     * 解析一个对象；外壳则解析其 "results"，"results" 不是对象时返回 null
     */
    public static <T> T parseObject(Object json, Class<T> clazz) {
        JSONObject object = toJSONObject(json);
        if (object == null) {
            return null;
        }
        // Any object with a "results" key is treated as an envelope, even a business object with
        // that field.
        if (object.has(RESULTS)) {
            // A "results" that is null or an array makes this return null.
            object = object.optJSONObject(RESULTS);
            if (object == null) {
                return null;
            }
        }
        return fromJSONObject(object, clazz);
    }

    /**
     * 解析传入对象第一层 key 下的对象，没有时返回 null
     */
    public static <T> T parseObject(Object json, Class<T> clazz, String key) {
        JSONObject object = getJsonObject(json, key);
        if (object == null) {
            return null;
        }
        return fromJSONObject(object, clazz);
    }

    /**
     * 解析列表，返回新的列表
     */
    public static <T> List<T> parseList(Object json, Class<T> clazz) {
        return parseList(json, clazz, new ArrayList<T>());
    }

    /**
     * 解析列表并追加到 list 中(list 为 null 时新建)，返回该 list；外壳则解析其 "results" 数组
     */
    public static <T> List<T> parseList(Object json, Class<T> clazz, List<T> list) {
        return addItems(toJSONArray(json), clazz, list, null);
    }

    /**
     * 解析传入对象第一层 key 下的数组并追加到 list 中，返回该 list
     */
    public static <T> List<T> parseList(Object json, Class<T> clazz, String key, List<T> list) {
        return addItems(getJsonArray(json, key), clazz, list, null);
    }

    /**
     * 解析列表并按 idKey 合并到 list 中：list 中已有相同 idKey 值的项被替换(位置不变)，其余追加到末尾，返回该 list
     */
    public static <T> List<T> parseListById(Object json, Class<T> clazz, List<T> list, String idKey) {
        return addItems(toJSONArray(json), clazz, list, idKey);
    }

    /**
     * 解析传入对象第一层 arrayKey 下的数组，并按 idKey 合并到 list 中
     */
    public static <T> List<T> parseListById(Object json, Class<T> clazz, String arrayKey, List<T> list, String idKey) {
        return addItems(getJsonArray(json, arrayKey), clazz, list, idKey);
    }

    /**
     * 第一层 key 的字符串值，没有或为 null 时返回 ""；值为对象/数组时返回其 json 文本
     */
    public static String getString(Object json, String key) {
        JSONObject object = toJSONObject(json);
        // Checked first because optString would turn an explicit JSON null into the text "null".
        if (object == null || object.isNull(key)) {
            return "";
        }
        return object.optString(key, "");
    }

    /**
     * 第一层 key 的整数值，没有或不能转换时返回 0
     */
    public static int getInt(Object json, String key) {
        JSONObject object = toJSONObject(json);
        if (object == null) {
            return 0;
        }
        // Coerces numbers and numeric strings: "12" gives 12 and 3.9 gives 3.
        return object.optInt(key, 0);
    }

    /**
     * 第一层 key 的布尔值，没有时返回 false
     */
    public static boolean getBoolean(Object json, String key) {
        JSONObject object = toJSONObject(json);
        if (object == null) {
            return false;
        }
        // Also accepts the strings "true" and "false", in any case.
        return object.optBoolean(key, false);
    }

    /**
     * 第一层 key 下的 JSONObject，没有或不是对象时返回 null
     */
    public static JSONObject getJsonObject(Object json, String key) {
        JSONObject object = toJSONObject(json);
        if (object == null) {
            return null;
        }
        return object.optJSONObject(key);
    }

    /**
     * 第一层 key 下的 JSONArray，没有或不是数组时返回 null
     */
    public static JSONArray getJsonArray(Object json, String key) {
        JSONObject object = toJSONObject(json);
        if (object == null) {
            return null;
        }
        return object.optJSONArray(key);
    }

    /**
     * 写入一个值(覆盖已有值)
     */
    public static void putValue(String key, Object value, JSONObject json) throws JSONException {
        // In org.json, a null value removes the key instead of storing null.
        json.put(key, value);
    }

    private static <T> List<T> addItems(JSONArray array, Class<T> clazz, List<T> list, String idKey) {
        // A null list is replaced by a new one, so callers must use the return value.
        if (list == null) {
            list = new ArrayList<T>();
        }
        // Unparseable or missing input leaves the list unchanged instead of failing.
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            Object raw = array.opt(i);
            // Non-object items go straight to Gson; strings are re-quoted first, so abc is read as
            // "abc" and 5 as 5.
            T value = item != null ? fromJSONObject(item, clazz)
                    : getGson().fromJson(raw instanceof String ? JSONObject.quote((String) raw) : String.valueOf(raw), clazz);
            // JSON nulls come back as null and are skipped, so the result can be shorter than the
            // array.
            if (value == null) {
                continue;
            }
            int index = -1;
            // Only object items carrying idKey can merge; the rest are appended.
            if (idKey != null && item != null && item.has(idKey)) {
                // Each lookup re-serializes every list item, so cost grows with list size times
                // array size.
                index = indexOfId(list, idKey, item.optString(idKey));
            }
            if (index >= 0) {
                // Keeps the old position; a repeated id within one array makes its later copy
                // replace the earlier one.
                list.set(index, value);
            } else {
                list.add(value);
            }
        }
        return list;
    }

    private static <T> int indexOfId(List<T> list, String idKey, String id) {
        for (int i = 0; i < list.size(); i++) {
            T old = list.get(i);
            if (old == null) {
                continue;
            }
            // idKey is looked up on the Gson form of old items, so it must equal their serialized
            // field name.
            JsonElement element = getGson().toJsonTree(old);
            if (!element.isJsonObject()) {
                continue;
            }
            JsonElement oldId = ((JsonObject) element).get(idKey);
            // Ids are compared as text, so 7 and "7" match, but 7.0 does not.
            if (oldId != null && oldId.isJsonPrimitive() && id.equals(oldId.getAsString())) {
                return i;
            }
        }
        return -1;
    }

    private static <T> T fromJSONObject(JSONObject object, Class<T> clazz) {
        // Type mismatches, such as "abc" for an int field, throw JsonSyntaxException to the
        // caller.
        return getGson().fromJson(object.toString(), clazz);
    }

    /**
     * 把传入的数据转成 JSONObject，不是对象时返回 null
     */
    private static JSONObject toJSONObject(Object json) {
        Object value = toJSONValue(json);
        return value instanceof JSONObject ? (JSONObject) value : null;
    }

    /**
     * 把传入的数据转成 JSONArray；外壳取其 "results" 数组；不是数组时返回 null
     */
    private static JSONArray toJSONArray(Object json) {
        Object value = toJSONValue(json);
        if (value instanceof JSONObject) {
            // A top-level object without a "results" array gives null, which callers turn into an
            // empty result.
            return ((JSONObject) value).optJSONArray(RESULTS);
        }
        return value instanceof JSONArray ? (JSONArray) value : null;
    }

    private static Object toJSONValue(Object json) {
        if (json == null || json instanceof JSONObject || json instanceof JSONArray) {
            return json;
        }
        String text = json instanceof String ? (String) json : getGson().toJson(json);
        try {
            // Reads only the first value, so "{}x" yields {}; empty or malformed text gives null.
            return new JSONTokener(text).nextValue();
        } catch (JSONException e) {
            return null;
        }
    }
}
