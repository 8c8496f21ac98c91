/*
 * Loads the topic groups and delivers them to a TopicGroupView. loadTopicGroups sends the request
 * together with a cache key through httpRequestCacheDetail. Both onLineCache and onSuccess pass a
 * TopicGroup list to TopicGroupListData: onLineCache parses the cached JSON string itself, while
 * onSuccess casts the response. The view must therefore accept the list from either path.
 */
package com.dalvario.dgq.topicgroup;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.entity.TopicGroup;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

public class TopicGroupBiz extends CustomBaseBiz<TopicGroupView> {


    public TopicGroupBiz(TopicGroupView mvpView) {
        super(mvpView);
    }


    public void loadTopicGroups() {
        Observable apiParamTopicGroup = dgqApiStores.getApiParamTopicGroup(30);
        // The key embeds the same 30 passed to getApiParamTopicGroup. Changing one without the
        // other makes the key describe a different request than the one sent.
        String key = CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_category/get_root_type30");
        httpRequestCacheDetail(key,apiParamTopicGroup, new OnRequestCallback() {

            @Override
            public void onSuccess(Object response, Result result) {
                TopicGroupLoaded((List<TopicGroup>) response, result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }

            @Override
            public void onLineCache(String cacheResult) {
                // The super call runs before parsing. The cached string arrives untyped, so it is
                // parsed here into TopicGroup objects with JsonUtil2.
                super.onLineCache(cacheResult);
                List<TopicGroup> topicGroups = JsonUtil2.parseList(cacheResult,TopicGroup.class);
                mvpView.TopicGroupListData(topicGroups);
            }
            public void TopicGroupLoaded(List<TopicGroup> topicGroups, Result result) {
                mvpView.TopicGroupListData(topicGroups);
            }
        });

    }

}
