package com.dalvario.modules.dagongloan.helper.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvario.common.utils.TextUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 打工贷的本地数据缓存(开户省市、银行列表、资料更新提示等), 按 key 和类型(jsonObject/string)保存
 */
public class DataCache {
    /**
     * Entries are stored under key + "_" + type. For example, "bank" saved as JSON lives under
     * "bank_jsonObject", so one key can hold both types.
     */
    private static final String TYPE_JSON = "jsonObject";
    private static final String TYPE_STRING = "string";
    private static DataCache instance;
    private final SharedPreferences preferences;

    private DataCache(Context context) {
        // Uses the application context so the singleton doesn't hold on to an Activity.
        preferences = context.getApplicationContext().getSharedPreferences("dgd_data_cache", Context.MODE_PRIVATE);
    }

    /**
     * synchronized so that concurrent first calls create only one instance. The context passed on
     * later calls is ignored.
     */
    public static synchronized DataCache getInstance(Context context) {
        if (instance == null) {
            instance = new DataCache(context);
        }
        return instance;
    }

    public void saveJson(String key, JSONObject value) {
        // A null value is written as null, which SharedPreferences treats as removing the entry.
        // apply() writes to disk in the background, but reads see the new value at once.
        preferences.edit().putString(key + "_" + TYPE_JSON, value == null ? null : value.toString()).apply();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key + "_" + TYPE_STRING, value).apply();
    }

    public void remove(String key) {
        // Clears both the JSON and the string entries for key.
        preferences.edit().remove(key + "_" + TYPE_JSON).remove(key + "_" + TYPE_STRING).apply();
    }

    /**
     * type 为 "jsonObject" 或 "string"
     */
    public boolean hasCache(String key, String type) {
        // type must match the suffix used on save ("jsonObject" or "string"), otherwise nothing is
        // found.
        return !TextUtil.isEmpty(preferences.getString(key + "_" + type, null));
    }

    /**
     * 把 key 下保存的接口数据(results 数组)解析后加入 list 并返回; 没有缓存时原样返回 list
     */
    public <T> List<T> getList(String key, Class<T> clazz, List<T> list) {
        // Parsed items are appended to list, not swapped in for its contents. list is still
        // returned if parsing fails.
        String json = preferences.getString(key + "_" + TYPE_JSON, null);
        if (TextUtil.isEmpty(json)) {
            return list;
        }
        try {
            // Only a stored object holding a results array adds items. Any other shape leaves list
            // unchanged.
            JSONArray array = new JSONObject(json).optJSONArray("results");
            if (array != null) {
                List<T> items = new Gson().fromJson(array.toString(),
                        TypeToken.getParameterized(List.class, clazz).getType());
                list.addAll(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
