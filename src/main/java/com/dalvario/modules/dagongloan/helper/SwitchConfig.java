package com.dalvario.modules.dagongloan.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.util.PreferenceStore;
import com.dalvario.modules.dagongloan.model.DgdSwitch;
import com.dalvario.modules.dagongloan.model.SelectMoney;
import com.dalvario.modules.finance.dagongloan.loanmain.model.TextPair;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONObject;

/**
 * 打工贷入口下发的页面配置(initializeResources, 存于 DgD_Switch)和借款选项上的文案
 */
public class SwitchConfig {

    /**
     * 某金额和天数的借款所对应的利息文案(取自缓存的借款选项), 没有对应选项时返回空串
     */
    public static String getAmountLabel(int principal, int loanDays) {
        List<SelectMoney> options = SelectMoneyCache.loadSelectMoney();
        if (options != null) {
            for (SelectMoney option : options) {
                // principal is matched as text, so 1000 matches "1000" but not "1000.00". The
                // first matching option wins.
                if (String.valueOf(principal).equals(option.principal) && option.loanDays == loanDays) {
                    // Interest is rounded half-up to two places. For example, interest 12.5 gives
                    // "12.50元".
                    return new BigDecimal(option.interest).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "元";
                }
            }
        }
        return "";
    }

    /**
     * 名为 key 的开关(文案和取值), 没有时返回 null
     */
    public static DgdSwitch getSwitch(String key, Context context) {
        JSONObject results = loadResources();
        // Returns null when nothing is stored, when the text doesn't parse, or when key is absent
        // from results.
        JSONObject item = results == null ? null : results.optJSONObject(key);
        return item == null ? null : new Gson().fromJson(item.toString(), DgdSwitch.class);
    }

    /**
     * "我的"页借款教程入口的提示
     */
    public static DgdSwitch getTutorialEntryTips(Context context) {
        return getSwitch("tutorialEntryTips", context);
    }

    /**
     * 底部中间的文章(借钱)标签: key 为页面地址, value 为标签名; 没有配置时返回 null
     */
    public static TextPair getArticleCategoryTab() {
        JSONObject results = loadResources();
        JSONObject item = results == null ? null : results.optJSONObject("articleCategoryTab");
        // optString gives "" for a missing key or value, so a returned tab can have empty fields.
        return item == null ? null : new TextPair(item.optString("key"), item.optString("value"));
    }

    private static JSONObject loadResources() {
        // DgD_Switch is expected to hold {"results":{...}}, and only the inner results object is
        // used.
        String value = PreferenceStore.getInstance().get("DgD_Switch", "");
        if (TextUtil.isEmpty(value)) {
            return null;
        }
        try {
            return new JSONObject(value).optJSONObject("results");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
