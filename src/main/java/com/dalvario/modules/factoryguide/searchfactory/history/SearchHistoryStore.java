package com.dalvario.modules.factoryguide.searchfactory.history;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.httpclient.CacheManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 工厂搜索历史: the keywords as one JSON array in CacheManager, oldest first.
 */
public class SearchHistoryStore {
    /**
     * The key goes through CacheKeyUtil.encode once. Reads, writes and clear all use this same
     * encoded key.
     */
    private static final String KEY = CacheKeyUtil.encode("cdp_search_history");

    /**
     * Returns an empty list when nothing is stored.
     */
    public static List<String> getHistory() {
        List<String> history = new ArrayList<>();
        String data = CacheManager.getInstance().get(KEY);
        if (!TextUtil.isEmpty(data)) {
            try {
                // Unparseable data throws here before anything is added, so the caller gets an
                // empty list.
                JSONArray array = new JSONArray(data);
                for (int i = 0; i < array.length(); i++) {
                    history.add(array.optString(i));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return history;
    }

    public static void saveHistory(List<String> history) {
        // The list is stored as given. Order, duplicates and length limits are left to the caller.
        CacheManager.getInstance().put(KEY, new JSONArray(history).toString());
    }

    public static void clearHistory() {
        CacheManager.getInstance().remove(KEY);
    }
}
