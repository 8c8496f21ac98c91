/*
 * Keeps one salary share entry per factory name in CacheManager as JSON, under the encoded key
 * name + "ss". Because save keys by the bean's factoryName, load and remove must be given that
 * same name.
 */
package com.dalvario.modules.factoryguide.sharesalary.cache;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.modules.factoryguide.sharesalary.model.ShareSalaryBean;

public class ShareSalaryCache {
    public static void save(ShareSalaryBean salaryBean) {
        CacheManager.getInstance().put(CacheKeyUtil.encode(salaryBean.factoryName + "ss"),
                JsonUtil2.toJson(salaryBean));
    }

    public static ShareSalaryBean load(String name) {
        String result = CacheManager.getInstance().get(
                CacheKeyUtil.encode(name + "ss"));
        ShareSalaryBean salaryBean = null;
        // When nothing usable is stored, load returns null without parsing.
        if (!TextUtil.isEmpty(result)) {
            salaryBean = JsonUtil2.parseObject(result, ShareSalaryBean.class);
        }
        return salaryBean;
    }

    public static void remove(String name) {
        CacheManager.getInstance().remove(CacheKeyUtil.encode(name + "ss"));
    }
}
