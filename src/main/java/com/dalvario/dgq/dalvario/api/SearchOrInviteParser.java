/*
 * Thin wrappers that hand raw JSON to JsonUtil2, one for a list of SearchOrInviteInfo entries and
 * one for a single SearchOrInviteInfoOther read under the key "extraInfo".
 */
package com.dalvario.dgq.dalvario.api;

import com.dalvario.dgq.AddFriend.model.SearchOrInviteInfo;
import com.dalvario.dgq.entity.SearchOrInviteInfoOther;
import com.dalvario.dgq.httpclient.JsonUtil2;

import java.util.List;

public class SearchOrInviteParser {

    public List<SearchOrInviteInfo> parseSearchOrInviteList(List<SearchOrInviteInfo> inviteInfoList, Object json) {
        // Callers should keep the returned list, since that is whatever JsonUtil2 produces from
        // the supplied list.
        return JsonUtil2.parseList(json, SearchOrInviteInfo.class, inviteInfoList);
    }

    public SearchOrInviteInfoOther parseSearchOrInviteOther(SearchOrInviteInfoOther inviteOherInfo, Object json) {
        return JsonUtil2.parseObject(json, SearchOrInviteInfoOther.class, "extraInfo");
    }

}
