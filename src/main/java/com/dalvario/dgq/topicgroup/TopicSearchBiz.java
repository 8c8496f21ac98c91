/*
 * Searches topics by keyword through httpRequestDetail. The cast result list goes to
 * TopicSearchView, and on failure the error message is shown as a toast.
 */
package com.dalvario.dgq.topicgroup;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class TopicSearchBiz extends CustomBaseBiz<TopicSearchView> {
    public TopicSearchBiz(TopicSearchView mvpView) {
        super(mvpView);
    }

    public void searchTopic(String keyword) {
        // The keyword is followed by the arguments 1, 0 and 20. The response is cast unchecked to
        // a JjbTolkInfo list, so a payload of another type fails only once the list's elements are
        // read.
        httpRequestDetail(dgqApiStores.getApiParamTopicSearch(keyword,1,0,20), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                onSearchSuccess((List<JjbTolkInfo>) response, result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.showToast(errMsg);
            }

            public void onSearchSuccess(List<JjbTolkInfo> tolkInfos,Result result) {
                mvpView.setSearchSucess(tolkInfos);
            }
        });
    }
}
