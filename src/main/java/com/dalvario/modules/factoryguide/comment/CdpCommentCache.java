package com.dalvario.modules.factoryguide.comment;

import com.dalvario.common.utils.TextUtil;
import com.dalvario.dgq.codec.StringCodec;
import com.dalvario.dgq.httpclient.DataCache;
import com.dalvario.dgq.httpclient.JsonUtil;
import com.dalvario.model.CdpCommentJson;

/**
 * 评论草稿本地缓存
 */
public class CdpCommentCache {
    /**
     * The cache key is the encoded company name plus "Cdp", so one draft per company; a later save
     * for the same name replaces the earlier one.
     */
    public static void saveComment(CdpCommentJson commentJson){
        DataCache.getInstance().put(StringCodec.encode(commentJson.compamyName + "Cdp"), JsonUtil.toJson(commentJson));
    }
    public static CdpCommentJson loadComment(String compmanyName){
        String data = DataCache.getInstance().get(StringCodec.encode(compmanyName + "Cdp"));
        // An empty or missing entry gives null instead of a parsed object.
        if(!TextUtil.isEmpty(data)){
            return (CdpCommentJson) JsonUtil.fromJson(data,CdpCommentJson.class);
        }
        return null;
    }

    public static void removeComment(String compmanyName){
        DataCache.getInstance().remove(StringCodec.encode(compmanyName + "Cdp"));
    }
}
