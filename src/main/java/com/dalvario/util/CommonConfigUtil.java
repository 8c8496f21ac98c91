/*
 * Picks popups to show and records which were shown: a popup counts as shown once its unique_key
 * is stored as true in the "commentDialog" SharedPreferences. getUnshownPopup scans the JSON array
 * under a key in the cache object and returns the first entry not yet marked.
 */
package com.dalvario.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvario.base.BaseApp;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.PopupCommon;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonConfigUtil {
    /**
     * Opened lazily in both methods, so either method may be called first.
     */
    private static SharedPreferences prefs;
    private static JSONObject cache;

    public static void markShown(String key) {
        if (!TextUtil.isEmpty(key)) {
            if (prefs == null)
                prefs = BaseApp.getAppContext().getSharedPreferences("commentDialog", Context.MODE_PRIVATE);
            // commit writes to disk synchronously before returning, so a following getUnshownPopup
            // already sees the mark.
            prefs.edit().putBoolean(key, true).commit();
        }
    }

    public static PopupCommon getUnshownPopup(String key) {
        if (prefs == null)
            prefs = BaseApp.getAppContext().getSharedPreferences("commentDialog", Context.MODE_PRIVATE);

        // While cache is null, no popup is returned.
        if (cache != null) {
            JSONArray jsonArray = cache.optJSONArray(key);
            if (jsonArray != null && jsonArray.length() > 0) {
                List<PopupCommon> list = JsonUtil2.parseList(jsonArray.toString(), PopupCommon.class);
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        String _key = list.get(i).unique_key;
                        // Entries with an empty unique_key are skipped, and array order decides
                        // which unmarked popup wins.
                        if (!TextUtil.isEmpty(_key) && !prefs.getBoolean(_key, false))
                            return list.get(i);
                    }
                }
            }
        }

        return null;
    }

}
