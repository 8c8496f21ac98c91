package com.dalvario.modules.dagongloan.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.OrderNumber;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前打工贷订单的缓存(新旧两版共用): 保存接口返回的订单(外层带 results 时取 results), 传 null 或空则清除
 */
public class OrderNumberCache {
    private static final String KEY = "dgd_order_number";

    /**
     * context is not read. The order is stored through PreferenceStore.
     */
    public static void saveOrderCache(Context context, Object data) {
        String json = resultsJson(data);
        // The cache is cleared for null data, for text that isn't a JSON object, and for a results
        // value that is neither an object nor an array.
        if (TextUtil.isEmpty(json)) {
            PreferenceStore.getInstance().remove(KEY);
        } else {
            PreferenceStore.getInstance().put(KEY, json);
        }
    }

    /**
     * 没有缓存的订单时返回空订单(pid 0), 调用方按 pid/status 判断
     */
    public static OrderNumber loadOrderNumber() {
        String json = PreferenceStore.getInstance().get(KEY, "");
        if (TextUtil.isEmpty(json)) {
            return new OrderNumber();
        }
        // Stored text that fails to parse gives null, not the empty order used when nothing is
        // cached, so callers must check for null.
        try {
            return new Gson().fromJson(json, OrderNumber.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 取出数据的 JSON: 接口外层({errorCode, results})取 results, 否则原样; 没有数据时返回 null
     */
    static String resultsJson(Object data) {
        if (data == null) {
            return null;
        }
        // An OrderNumber is serialized with Gson. Anything else, such as a JSONObject, is taken by
        // its toString().
        String text = data instanceof OrderNumber ? new Gson().toJson(data) : data.toString();
        if (TextUtil.isEmpty(text)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(text);
            // Example: {"errorCode":0,"results":{"pid":3}} is stored as {"pid":3}. An object
            // without results is stored whole.
            if (object.has("results")) {
                Object results = object.opt("results");
                return results instanceof JSONObject || results instanceof JSONArray ? results.toString() : null;
            }
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
