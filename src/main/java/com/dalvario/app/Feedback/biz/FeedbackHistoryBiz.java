/*
 * Fetches the user's feedback-and-reply list from the server and passes it to a
 * FeedbackHistoryView. On success the result's JSON body is parsed into FeedbackHistoryData items
 * and handed to setData; on failure the server message goes to showToast.
 */
package com.dalvario.app.Feedback.biz;

import com.dalvario.app.Feedback.view.FeedbackHistoryView;
import com.dalvario.app.entity.FeedbackHistoryData;
import com.dalvario.base.CustomBaseBiz;
import com.dalvario.dgq.httpclient.JsonUtil2;
import com.dalvario.retrofit.OnRequestCallback;
import com.dalvario.retrofit.Result;

import java.util.List;

public class FeedbackHistoryBiz extends CustomBaseBiz<FeedbackHistoryView> {

    public FeedbackHistoryBiz(FeedbackHistoryView mvpView) {
        super(mvpView);
    }


    public void loadHistory(final List<FeedbackHistoryData> feedbackList) {
		httpRequestDetail(jjbApiStores.getFeedbackReplyList(), new OnRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o, Result data) {
                // The caller's list goes in as the third argument of parseList, and the list that
                // parseList returns is the one shown.
                List<FeedbackHistoryData> list =  JsonUtil2.parseList(data.getJson(), FeedbackHistoryData.class, feedbackList);
                mvpView.setData(list);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mvpView.showToast(msg);
            }
        });

	}

}
