/*
 * Keeps one comment draft per company in the shared `CacheManager`, stored as JSON. The key is the
 * encoded company name with a "Cdp" suffix, so save, load and remove reach the same entry only
 * when given the same name.
 */
package com.dalvario.modules.factoryguide.comment;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.dgq.httpclient.CacheManager;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.model.CdpCommentJson;

/**
 * 评论草稿本地缓存
 */
public class CdpCommentCache {
    public static void saveComment(CdpCommentJson commentJson){
        // The key comes from `compamyName` on the draft itself, so a draft with a different name
        // is stored as a separate entry.
        CacheManager.getInstance().put(CacheKeyUtil.encode(commentJson.compamyName + "Cdp"), JsonUtil2.toJson(commentJson));
    }
    public static CdpCommentJson loadComment(String compmanyName){
        String data = CacheManager.getInstance().get(CacheKeyUtil.encode(compmanyName + "Cdp"));
        if(!TextUtil.isEmpty(data)){
            return (CdpCommentJson) JsonUtil2.parseObject(data,CdpCommentJson.class);
        }
        // Returns null when nothing is stored for the name, so callers must check before using the
        // draft.
        return null;
    }

    public static void removeComment(String compmanyName){
        CacheManager.getInstance().remove(CacheKeyUtil.encode(compmanyName + "Cdp"));
    }
}
