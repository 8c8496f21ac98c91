package com.dalvario.modules.dagongloan.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.SelectMoney;

import java.util.List;

/**
 * 借款金额/天数选项的缓存(新旧两版共用)
 */
public class SelectMoneyCache {
    private static final String KEY = "dgd_select_money";

    public static void saveSelectMoney(Context context, Object data) {
        // This goes through resultsJson, so a wrapper like {"results":[...]} stores just the
        // array. A bare array text doesn't parse as an object and clears the cache.
        String json = OrderNumberCache.resultsJson(data);
        if (TextUtil.isEmpty(json)) {
            PreferenceStore.getInstance().remove(KEY);
        } else {
            PreferenceStore.getInstance().put(KEY, json);
        }
    }

    /**
     * 没有缓存时返回 null
     */
    public static List<SelectMoney> loadSelectMoney() {
        String json = PreferenceStore.getInstance().get(KEY, "");
        // Returns null for no cache and for text that fails to parse.
        if (TextUtil.isEmpty(json)) {
            return null;
        }
        try {
            return new Gson().fromJson(json, new TypeToken<List<SelectMoney>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
