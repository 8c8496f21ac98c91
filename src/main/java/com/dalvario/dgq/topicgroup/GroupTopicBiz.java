/*
 * Loads one page of circle topics for a category and reports back to a GroupTopicView. The request
 * goes through httpRequestDetail. On success the refresh ends as complete, and the view gets the
 * whole Result serialized to JSON plus its end mark. On failure the refresh ends as incomplete and
 * the error message is shown as a toast.
 */
package com.dalvario.dgq.topicgroup;

import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.dgq.postList.model.JjbTolkInfo;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class GroupTopicBiz extends CustomBaseBiz<GroupTopicView> {

    public GroupTopicBiz(GroupTopicView mvpView) {
        super(mvpView);
    }

    /*加载圈子话题列表*/
    public void loadGroupTopics(int cat,int page) {
        httpRequestDetail(dgqApiStores.getApiParamGroupTopic(cat,page), new OnRequestCallback() {
            @Override
            public void onSuccess(Object response, Result result) {
                onGroupTopicsLoaded((List<JjbTolkInfo>) response,result);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                mvpView.completeRefresh(false);
                mvpView.showToast(errMsg);
            }

            // The view receives the full Result as JSON, not the cast list in as.
            // completeRefresh(true) runs before doRefreshUI, so the refresh indicator stops before
            // the data is applied.
            public void onGroupTopicsLoaded(List<JjbTolkInfo> as, Result result) {
                mvpView.completeRefresh(true);
                mvpView.doRefreshUI(JsonUtil2.toJson(result));
                mvpView.setEndmark(result.getEndMark());
            }

        });
    }
}
