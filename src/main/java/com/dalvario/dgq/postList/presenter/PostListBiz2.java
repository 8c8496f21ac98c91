/*
 * Requests pages of a topic's posts for a PostDetailView and merges each reply into the view's own
 * list. loadTopicPosts fetches the topic list of a given type and loadFeaturedPosts the featured
 * list. Both send the view's current page id. On success each clears the list first when
 * refreshing, appends the reply, then calls completeRefresh, setDatas, notifyData and addPage in
 * that order. On failure the view gets completeRefresh(false, 0) and the error text, and the page
 * id stays unchanged.
 */
package com.dalvario.dgq.postList.presenter;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.postList.model.JjbPostDetail;
import com.dalvario.dgq.postList.view.PostDetailView;
import com.dalvario.enums.ALVActionType;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

/**
 * Function:post详情
 */
public class PostListBiz2 extends CustomBaseBiz<PostDetailView> {
    public PostListBiz2(PostDetailView mvpView) {
        super(mvpView);
    }

    /**
     * 加载话题的post列表，type 区分列表类型
     *
     * @param actionType 刷新或加载更多
     * @param tid        话题id
     * @param type       列表类型
     */
    public void loadTopicPosts(final ALVActionType actionType, int tid, int type) {
        // The page id is read when the request is built, so it reflects the last addPage.
        io.reactivex.Observable flowable = dgqApiStores.getApiParamTopicPostList(tid, mvpView.getPageId(), type);
        httpRequestDetail(flowable, new OnRequestCallback<List<JjbPostDetail>>() {
            @Override
            public void onSuccess(List<JjbPostDetail> data, Result result) {
                handleSuccess(data, result);
            }

            @Override
            public void onFailure(int code, String desc) {
                mvpView.completeRefresh(false, 0);
                mvpView.showDetailMessage(desc);
            }

            public void handleSuccess(List<JjbPostDetail> result, Result endMark) {
                List<JjbPostDetail> postDatas = mvpView.getDatas();
                // Only a refresh clears; onload appends. Example: a second page of 10 posts grows
                // a list of 10 to 20.
                if (actionType == ALVActionType.onRefresh) {
                    postDatas.clear();
                }
                if (result != null) {
                    postDatas.addAll(result);
                }
                // Must run before addPage so the view still sees the page just loaded when it
                // decides whether a first-page refresh finished.
                mvpView.completeRefresh(true, endMark.getEndMark());
                mvpView.setDatas(postDatas);
                mvpView.notifyData();
                mvpView.addPage();
            }
        });
    }

    /**
     * 加载精华post列表
     *
     * @param actionType 刷新或加载更多
     * @param tid        话题id
     */
    public void loadFeaturedPosts(final ALVActionType actionType, int tid) {
        // unqKey is set only in this loader; loadTopicPosts leaves whatever value it already
        // holds.
        unqKey = "thid";
        httpRequestDetail(dgqApiStores.getApiParamTopicJxPostList(tid, mvpView.getPageId()), new OnRequestCallback<List<JjbPostDetail>>() {
            @Override
            public void onSuccess(List<JjbPostDetail> data, Result result) {
                handleSuccess(data, result);
            }

            @Override
            public void onFailure(int code, String desc) {
                mvpView.completeRefresh(false, 0);
                mvpView.showDetailMessage(desc);
            }

            // Same merge steps and order as the topic loader's handler.
            public void handleSuccess(List<JjbPostDetail> result, Result endMark) {
                List<JjbPostDetail> postDatas = mvpView.getDatas();
                if (actionType == ALVActionType.onRefresh) {
                    postDatas.clear();
                }
                if (result != null) {
                    postDatas.addAll(result);
                }
                mvpView.completeRefresh(true, endMark.getEndMark());
                mvpView.setDatas(postDatas);
                mvpView.notifyData();
                mvpView.addPage();
            }
        });
    }
}
