/*
 * Fetches one page of the topic list, 15 topics per page, through a cached request. Each result is
 * passed to the view as its list plus the end mark from the Result. Every page gets its own cache
 * key, built from the page number. Cached JSON is parsed and handed to setLineCache only for page
 * 1.
 */
package com.dalvario.dgq.Topic.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.Topic.HuaTiView;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.List;

/**
 * 话题列表
 */

public class HuaTiListBiz extends CustomBaseBiz<HuaTiView> {
    public HuaTiListBiz(HuaTiView mvpView) {
        super(mvpView);
    }

    //话题列表
    public void loadTopicList(final int page){
        // The page size is fixed at 15, while the page number comes from the caller.
        Observable observable = dgqApiStores.getAllHuaTi(page, 15);
        // Appending the page number keeps the pages apart in the cache. Page 2, for example, is
        // keyed on "...jll_topic/topic_list2" before encoding.
        httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_topic/topic_list"+page),
                observable, new OnRequestCallback() {
                    @Override
                    public void onSuccess(Object o, Result result) {
                        handleTopicList((List<HuaTi>) o, result);
                    }

                    public void handleTopicList(List<HuaTi> datas, Result result) {
                        mvpView.setHuatiList(datas);
                        // The end mark goes to the view separately from the list, just after it.
                        mvpView.setEndMark(result.getEndMark());

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }

                    @Override
                    public void onLineCache(String s) {
                        // The base handling runs first, then the page-1 check.
                        super.onLineCache(s);
                        // Cached data for any later page is ignored, so only the first page has a
                        // cached preview.
                        if (page==1){
                            List<HuaTi> beans = JsonUtil2.parseList(s, HuaTi.class);
                            mvpView.setLineCache(beans);
                        }

                    }
                });
    }
}
