/*
 * Loads a topic's posts 10 at a time, plus the topic's header details, and pushes both into the
 * view. A refresh asks for page 1. A load-more asks the view for its current page id and, after
 * success, tells the view to advance its page. New posts are appended to the list the view
 * returns, so the view holds both the shown data and the paging state.
 */
package com.dalvario.dgq.Topic.biz;

import com.dalvario.app.crypto.CacheKeyUtil;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.Topic.TopicView;
import com.dalvario.dgq.main.model.HuaTi;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;
import com.dalvario.retrofit.api.DgqApiStores;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题帖子列表
 */

public class TopicThreadBiz extends CustomBaseBiz<TopicView> {
    public TopicThreadBiz(TopicView mvpView) {
        super(mvpView);
    }
    private List<JjbPostDetail> threads = new ArrayList<>();
    //帖子列表
    public void loadThreads(final boolean refresh,final int topiId){
        unqKey = "thid";
        Observable observable =null;
        // Refresh always requests page 1. Otherwise the request uses getPageId, so addPage must
        // have run after the previous load-more for the next page to be fetched.
        if (refresh){
            observable = dgqApiStores.getTopicList(topiId,1,10);
        }else {
            observable = dgqApiStores.getTopicList(topiId,mvpView.getPageId(),10);
        }
        // The key contains neither the topic id nor the page, so every topic and page shares this
        // one cache entry.
        httpRequestCacheDetail(CacheKeyUtil.encode(DgqApiStores.DOMAIN_VALUE_CACHE + "jll_topic_thread/thread_list"),
                observable, new OnRequestCallback() {
                    @Override
                    public void onSuccess(Object o, Result result) {
                        handleThreads((List<JjbPostDetail>) o, result);
                    }
                    public void handleThreads(List<JjbPostDetail> datas, Result result) {
                        if (refresh)threads.clear();
                        // Reports a successful finish and the end mark before the new posts are
                        // added.
                        mvpView.completeRefresh(true,result.getEndMark());
                        // Takes the view's current list, appends the new page, hands the list back
                        // and asks the view to redraw.
                        List<JjbPostDetail> details = mvpView.getDatas();
                        details.addAll(datas);
                        mvpView.setDatas(details);
                        mvpView.notifyData();
                        // The page advances only after a load-more. A refresh leaves the view's
                        // page id unchanged.
                        if (!refresh)mvpView.addPage();
                    }
                    @Override
                    public void onFailure(int code, String msg) {
                        // On failure, reports false with an end mark of 0 and shows the server
                        // message.
                        mvpView.completeRefresh(false,0);
                        mvpView.showToast(msg);
                    }
                });
    }
    //话题详情
    public void loadTopicDetail(int topiId){
        Observable observable = dgqApiStores.getTopicDetail(topiId);
        httpRequestDetail(observable, new OnRequestCallback() {
            @Override
            public void onSuccess(Object o, Result result) {
                handleTopicDetail((HuaTi) o, result);
            }

            public void handleTopicDetail(HuaTi data, Result result) {
                // Passes the fetched topic to the view's getHeadDate to fill the header.
                mvpView.getHeadDate(data);
            }

            @Override
            public void onFailure(int code, String msg) {
                mvpView.showToast(msg);
            }
        });
    }
}
